#!/bin/bash
# Builds R.java for the app and its support libraries, and the resource package Robolectric loads.
set -e
cd "$(dirname "$0")"
t=target; res="-S src/main/res"; pkgs=""
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
for a in $t/aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; unzip -qo $a -d $d
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $t/classes || true
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "com.renrimex$pkgs" -F $t/resources.ap_
# the checked-in Manifest.java stays; drop the copy aapt writes for the declared permission
rm -f $t/generated-sources/r/com/renrimex/salaryreport/Manifest.java
cat > $t/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.renrimex.salaryreport
EOT
