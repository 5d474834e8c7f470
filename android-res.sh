#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aars, puts their classes into $1/classes and makes R
# (in $1/generated-sources/r) and the resource apk that Robolectric reads, with Debian's aapt.
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")" && pwd)
cd "$target/aars"
res=()
for aar in *.aar; do
  name=${aar%.aar}
  rm -rf "$name" && unzip -qo "$aar" -d "$name"
  unzip -qo "$name/classes.jar" -d "$target/classes" -x 'META-INF/*'
  [ -d "$name/res" ] && res+=(-S "$name/res")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.apk" -S "$top/src/main/res" "${res[@]}" \
  --extra-packages android.support.design:android.support.v7.appcompat:android.support.compat:android.support.v7.cardview:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.transition
