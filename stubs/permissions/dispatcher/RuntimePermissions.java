// Replacement for PermissionsDispatcher's annotations (not served in a form that fits): only what
// this app uses. The dispatcher class is hand-written in the app, so no processor reads these.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity whose permission-guarded methods go through a PermissionsDispatcher class.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
