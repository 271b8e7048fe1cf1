#!/usr/bin/env bash
# Called by the Maven build (generate-sources): puts the classes of every unpacked AAR on the class
# path (target/classes) and links the app's resources with the AARs' ones through Debian's aapt,
# which writes R.java for the app and for each library package, and the resource APK Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
out=target
mkdir -p $out/classes $out/generated-sources/r
res=(-S src/main/res)
pkgs=()
for file in $out/aar/*.aar; do
    aar=${file%.aar}/
    if [ ! -d "$aar" ]; then
        unzip -qo "$file" -d "$aar"
        # Debian's aapt reads no <id> tag: write those ids in the older <item type="id"> form
        [ -d "$aar"res ] && find "$aar"res -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
        for jar in "$aar"classes.jar "$aar"libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $out/classes
        done
        rm -rf $out/classes/META-INF
    fi
    [ -d "$aar"res ] && res+=(-S "$aar"res)
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $out/generated-sources/r -F $out/resources.ap_ --extra-packages "$extra"
