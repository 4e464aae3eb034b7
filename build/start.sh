#!/bin/bash
# Starts the app under Robolectric (see AppLauncher). Robolectric's native graphics, which draw the
# screen into target/screen.png, exist for x86_64 Linux only; elsewhere only the texts are printed.
cd "$(dirname "$0")/.."
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
exec mvn -q -B test -Dtest=AppLauncher -Drobolectric.graphicsMode=$mode
