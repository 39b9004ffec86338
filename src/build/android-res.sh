#!/bin/bash
# Unpacks the AARs that Maven resolved, puts their classes on the class path, and links
# all resources with aapt 1 against the API 29 framework-res.apk.
# Usage: android-res.sh BASEDIR BUILD_DIR   (called by exec-maven-plugin in generate-sources)
set -euo pipefail
BASE=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
W=$T/android; rm -rf $W; mkdir -p $W/aar $W/res $W/assets $T/classes $T/test-classes
GEN=$T/generated-sources/r; rm -rf $GEN; mkdir -p $GEN

# x ZIP DIR: unzip (Debian package unzip) is fast; jar (JDK) is the fallback
if command -v unzip >/dev/null; then x() { unzip -q -o "$1" -d "$2"; }; else x() { (cd "$2" && jar xf "$1"); }; fi
unpack() {   # unpack() AAR DIR -> extracts AAR into DIR and its jars into DEST
  local a=$1 d=$2 dest=$3
  mkdir -p $d; x "$a" $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && x "$j" $dest; done
  rm -rf $dest/META-INF
}

S=""; PK=""
for a in $(tr ':' '\n' < $T/aars-main.txt); do
  n=$(basename "$a" .aar); d=$W/aar/$n
  unpack "$a" $d $T/classes
  PK="$PK:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
  [ -d $d/res ] || continue
  cp -r $d/res $W/res/$n
  # aapt 1 knows no <id> tag and rejects a format on android: attrs in declare-styleable
  find $W/res/$n -path '*/values*/*.xml' -exec sed -i -E \
     -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
     -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  S="$S -S $W/res/$n"
done
# test-only AARs (androidx.test:monitor from Robolectric): classes only
for a in $(tr ':' '\n' < $T/aars-test.txt); do
  grep -qF "$a" $T/aars-main.txt || unpack "$a" $W/aar/test-$(basename "$a" .aar) $T/test-classes
done
# aapt 1 wants every id declared before use (libraries use @id/x ahead of @+id/x)
mkdir -p $W/res/_ids/values
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_.]+' $BASE/src/main/res $W/res --include='*.xml' | sed -E 's#@\+?id/##' | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > $W/res/_ids/values/ids.xml
S="$S -S $W/res/_ids"

set -x
aapt package -f -m --auto-add-overlay \
  -M $BASE/src/main/AndroidManifest.xml -S $BASE/src/main/res $S \
  -I $FW -J $GEN --extra-packages "${PK#:}" -F $T/resources.ap_
set +x
# the app keeps its committed R.java
APPPKG=$(grep -o 'package="[^"]*"' $BASE/src/main/AndroidManifest.xml | cut -d'"' -f2)
rm -f $GEN/${APPPKG//.//}/R.java
