#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support AARs onto the class path, compiles and links the
# resources with aapt2 (R classes with the stable ids, into target/gen) and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
aars=$t/aars
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/res-flat" "$t/gen"
flats=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    out=$t/classes
    case $name in androidx.*) out=$t/test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]
  fi
  case $name in androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$t/res-flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$t/res-flat/$name.zip"
    flats+=("$t/res-flat/$name.zip")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -f "$t/res-flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$t/res-flat/app.zip"
extra=$(printf '%s\n' "${pkgs[@]}" $(cat "$base/build/r-packages.txt") | sort -u | paste -sd: -)
rm -rf "$t/gen" && mkdir -p "$t/gen"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest "$base/src/main/AndroidManifest.xml" \
  --java "$t/gen" --auto-add-overlay $(printf -- '-R %s ' "${flats[@]}") "$t/res-flat/app.zip" \
  --stable-ids "$base/build/stable-ids.txt" --extra-packages "$extra" --min-sdk-version 21 --target-sdk-version 34 \
  -o "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.dalsaza.lite
PROPS
