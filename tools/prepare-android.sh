#!/usr/bin/env bash
# Build step (run by the pom): unpacks the AARs that Maven copied to target/aars, puts their
# classes into target/classes, and makes R and target/resources.ap_ with Debian's aapt.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r
res_args=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
    for jar in "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done
# the app's own packages besides the manifest's, and every AAR package that has res
packages=com.solrara.lib:com.solrara.login:com.solrara.store:com.solrara.customer
packages=$packages:android.support.v7.appcompat:android.support.v7.recyclerview:com.facebook.drawee
packages=$packages:com.devspark.appmsg:com.android.databinding.library:androidx.core
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $packages
# the project keeps its own com.solrara.business.Manifest (MIPUSH_RECEIVE); aapt's copies would clash
find $T/generated-sources/r -name Manifest.java -delete
