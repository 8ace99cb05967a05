#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR listed by dependency:list (classes.jar and
# libs/*.jar into the class output), then builds R for the app and every library and the resource APK
# with aapt, and writes Robolectric's test_config.properties.
# Usage: android-resources.sh <build dir> <framework-res.apk>
set -euo pipefail
build=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$build/aar
mkdir -p "$aars" "$build/classes" "$build/test-classes/com/android/tools" "$build/generated-sources/r" "$build/android"

res_args=(-S "$root/src/main/res")
packages=()
while read -r line; do
    path=$(grep -oE '/[^ ]+\.aar' <<<"$line") || continue
    scope=$(cut -d: -f5 <<<"$line" | tr -d ' ')
    out=$build/classes
    [ "$scope" = test ] && out=$build/test-classes
    name=$(basename "$path" .aar)
    dir=$aars/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$path" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # unzip exits 1 on an empty jar
            [ -f "$jar" ] && [ "$(unzip -Z1 "$jar" 2>/dev/null | wc -l)" -gt 0 ] && unzip -qo "$jar" -d "$out"
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done < "$build/aars.txt"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
    -I "$framework" --custom-package com.batch.financier.scissor --extra-packages "$extra" \
    -J "$build/generated-sources/r" -F "$build/android/resources.ap_"

cat > "$build/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$build/android/resources.ap_
android_custom_package=com.batch.financier.scissor
EOF
