#!/usr/bin/env bash
# Called by the Maven build (generate-sources) from target/: unpacks the AARs that
# maven-dependency-plugin copied into aars/ (their classes into classes/), then runs Debian's
# aapt over src/main/res and the AARs' res to make the R classes and the resource apk.
set -e
base=$1; framework=$2
mkdir -p aar-x classes assets generated-sources/r
for f in aars/*.aar; do
  d=aar-x/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d classes; fi
    done
    # Debian's aapt 10 takes no <id name="x"/> in values files.
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
done
res=()
for d in aar-x/*/res; do res+=(-S "$d"); done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res[@]}" \
  --extra-packages androidx.core:androidx.fragment:androidx.recyclerview:androidx.savedstate:androidx.lifecycle.viewmodel:androidx.databinding.library:com.bumptech.glide:com.chad.library:com.vallelia.news.splashlibrary:com.zenvivel.procommon \
  -J generated-sources/r -F resources.ap_
