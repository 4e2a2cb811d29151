#!/bin/sh
# unpack AARs, put their classes on target/classes, generate R with aapt
set -e
T=target
rm -rf $T/aars; mkdir -p $T/aars $T/classes $T/generated-sources/r
S=""; P=""
for a in $T/aar/*.aar; do n=$(basename $a .aar); d=$T/aars/$n; mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes
  if [ -d $d/res ]; then
    find $d/res -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    find $d/res -name '*.xml' -path '*values*' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find $d/res -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${P#:}:spa.lyh.cn.ft_newspaper
mkdir -p $T/test-classes/com/android/tools
for a in $T/aar-test/*.aar; do unzip -q -o -p $a classes.jar > $T/t.jar && unzip -q -o $T/t.jar -d $T/test-classes; done; rm -f $T/t.jar
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.zennolor.mobile.jrlmnew
EOT
