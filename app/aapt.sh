#!/bin/bash
# Compiles src/main/res with each AAR's res/ folder: the R classes of the app and of every library
# package, the resource package Robolectric loads, and the test_config.properties that points at it.
set -e
main=$1 aars=$2 target=$3
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=() pkgs=org.norneto.common
for d in "$aars"/*/; do
    [ -d "$d/res" ] || continue
    args+=(-S "$d/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
mkdir -p "$main/assets"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
    -A "$main/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    -F "$target/resources.ap_" --extra-packages "$pkgs"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_merged_resources=$main/res
android_merged_assets=$main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=org.norneto.reader
PROPS
