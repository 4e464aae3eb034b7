#!/bin/bash
# Unpacks the AARs that Maven copied into target/aars (classes into target/classes, test AARs into
# target/test-classes) and has aapt make R for the app and for every library package.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
res=() pkgs=()
for dir in aars test-aars; do
    out=$T/classes; [ $dir = test-aars ] && out=$T/test-classes
    for aar in $T/$dir/*.aar; do
        [ -e "$aar" ] || continue
        x=$T/aar-x/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$x"
        for jar in "$x"/classes.jar "$x"/libs/*.jar; do
            [ -e "$jar" ] && { unzip -qqo "$jar" -d $out -x "META-INF/*" 2>/dev/null || true; }
        done
        if [ $dir = aars ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
            res+=(-S "$x/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
        fi
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    ${extra:+--extra-packages $extra} -F $T/resources.ap_
