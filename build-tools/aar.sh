#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes,
# and runs aapt once over the app's and the AARs' resources, so that com.bellenor.piaolian.R,
# com.fennovo.baselibrary.R and each library's R share the same ids. Writes target/resources.ap_
# and the test_config.properties through which Robolectric finds them.
set -euo pipefail
base="$1"
target="${2:-$base/target}"
work="$target/aar-unpacked"
mkdir -p "$work" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
# The app's assets (src/main/assets) go into the same package.
if [ -d "$base/src/main/assets" ]; then
  res_args+=(-A "$base/src/main/assets")
fi
# Resources of the stand-ins under stubs/ (see README) join the app's own.
if [ -d "$base/stubs/res" ]; then
  res_args+=(-S "$base/stubs/res")
fi
packages="com.fennovo.baselibrary"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$work/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ] && [ -d "$dir/res" ]; then
    packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.bellenor.piaolian
PROPS
