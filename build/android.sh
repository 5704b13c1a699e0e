#!/usr/bin/env bash
# Does the Android build steps Maven has no plugin for: unpacks the AARs onto the class path and
# runs Debian's aapt over the app's and the AARs' resources, writing R and the resource package
# Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar-x
R=$T/generated-sources/r
rm -rf "$X" "$R"
mkdir -p "$X" "$T/classes" "$R" "$T/test-classes/com/android/tools"
res=()
pkgs=()
for aar in $(find "$T/aars" -name '*.aar' | sort); do
    d="$X/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -s "$d/R.txt" ] && [ "$pkg" != androidx.cardview ]; then pkgs+=("$pkg"); fi
done
python3 build/aapt_fix.py res "$X"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$R" --extra-packages "$extra" -F "$T/resources.ap_"
python3 build/aapt_fix.py swap "$T/resources.ap_" "$R"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.fentavex
PROPS
