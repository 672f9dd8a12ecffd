#!/usr/bin/env bash
# Run by Maven before compiling: unpacks each AAR's classes into target/classes, then runs
# Debian's aapt over the app's and the AARs' resources to write every R class and the resource
# package that Robolectric reads through test_config.properties.
set -eu
main=$PWD/src/main
cd "$1"
rm -rf unpacked gen
mkdir -p unpacked gen classes test-classes/com/android/tools
res=()
pkgs=()
for aar in aars/*.aar; do
  d=unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" \
  -A "$main/assets" -I /usr/share/android-framework-res/framework-res.apk -J gen \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.dorneno.sazgitarvideo\n' \
  "$PWD/resources.ap_" "$main/AndroidManifest.xml" "$main/assets" \
  > test-classes/com/android/tools/test_config.properties
