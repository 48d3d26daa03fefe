# Unpacks the AARs' classes into target/classes; aapt makes R for the app and each AAR.
set -e
mkdir -p target/classes target/generated-sources/r
cd target/aar
for f in *.aar; do unzip -qo "$f" -d "${f%.aar}"; (cd ../classes && unzip -qo "../aar/${f%.aar}/classes.jar"); done
S=""; P=""
for d in */; do [ -d "${d}res" ] && S="$S -S aar/${d}res" && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml")"; done
cd ..
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package com.belrofen.sport \
  -J generated-sources/r -F resources.ap_ --extra-packages "${P#:}"
