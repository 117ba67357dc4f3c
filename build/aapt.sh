#!/bin/bash
# Build glue, run by Maven before compiling: unpacks the AARs that Maven copied to target/aar, puts
# their classes on the class path (target/classes), and has Debian's aapt make R for the app and
# each library package, and the resource APK that Robolectric reads.
set -e
cd "$(dirname "$0")/../target"
rm -rf aar-x generated-sources/r
mkdir -p aar-x generated-sources/r classes/com/android/tools
res=(-S ../src/main/res)
packages=
for aar in aar/*.aar; do
    dir=aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
    if [ -d "$dir/res" ]; then
        # Debian's aapt takes <item type="id"> but not <id> in values files.
        grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
        res+=(-S "$dir/res")
    fi
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
    -J generated-sources/r -F app.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/app.ap_" \
    "$(cd .. && pwd)/src/main/AndroidManifest.xml" > classes/com/android/tools/test_config.properties
