#!/usr/bin/env bash
# Run by Maven in generate-sources, from target/: puts the classes of each AAR (which Maven leaves off
# the class path) on it, makes R and resources.ap_ with aapt, and tells Robolectric where they are.
# Arguments: the project's folder, Debian's framework-res.apk.
set -e
base=$1; framework=$2
mkdir -p aar classes test-classes/com/android/tools generated-sources/r
res=''; packages=''
for a in $(find aars -name '*.aar' | sort); do
  d=aar/${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  case $a in aars/androidx/*) out=test-classes ;; *) out=classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
  done
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    packages="$packages:$(sed -n 's/.*package="\([a-zA-Z0-9_.]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
# the leftmost -S wins: the app's own resources first
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" $res --extra-packages "${packages#:}" -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.mirarel.monitoringapp\n' \
  "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
