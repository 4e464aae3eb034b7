/*
 * A plain data holder for app version details: two version strings, a force-update flag, a remark
 * text and an APK URL, each with a getter and setter. The snake_case field names are the exact
 * keys that any field-name-based JSON mapping must use.
 */
package com.gartario.jinse.main;

public class VersionBean {

    private String current_version;
    private String version_number;
    private boolean is_force_Update;
    private String version_remark;
    private String apk_url;

    public String getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(String current_version) {
        this.current_version = current_version;
    }

    public String getVersion_number() {
        return version_number;
    }

    public void setVersion_number(String version_number) {
        this.version_number = version_number;
    }

    /**
     * Follows the boolean bean pattern "is" plus the field name, which gives the doubled "isIs"
     * prefix.
     */
    public boolean isIs_force_Update() {
        return is_force_Update;
    }

    public void setIs_force_Update(boolean is_force_Update) {
        this.is_force_Update = is_force_Update;
    }

    public String getVersion_remark() {
        return version_remark;
    }

    public void setVersion_remark(String version_remark) {
        this.version_remark = version_remark;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }
}
