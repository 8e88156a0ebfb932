#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put every AAR
# (compile and test scope) into target/aar/. Needs: JDK's jar, Debian's aapt + android-framework-res.
set -eu
T=$PWD/target; GEN=$T/generated-sources/r
mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1"; }
RES=""; PKGS=""
for a in "$T"/aar/*.aar; do
  d=${a%.aar}; mkdir -p "$d"; (cd "$d" && jar xf "$a")
  # 1. AAR classes onto the class path: target/classes is on the compile and the test class path.
  [ -f "$d/classes.jar" ] && (cd "$T/classes" && jar xf "$d/classes.jar")
  [ -d "$d/res" ] && RES="$RES -S $d/res" && PKGS="$PKGS:$(pkg "$d/AndroidManifest.xml")"
done
rm -f "$T/classes/META-INF/MANIFEST.MF"
# 2. aapt v1: app res first (wins), then each AAR's res; R.java for the app, for every AAR package
#    and for the other R packages that the sources import.
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $RES --extra-packages "com.cyvaren:butterknife:com.peldevo.rmsdk.pdfviewer:base.lib.core.common.app$PKGS" \
  -A src/main/assets -J "$GEN" -F "$T/resources.ap_"
# 3. Where Robolectric (binary resources mode) finds the manifest and the resource apk.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(pkg src/main/AndroidManifest.xml)
P
