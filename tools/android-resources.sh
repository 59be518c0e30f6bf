#!/usr/bin/env bash
# The part of an Android build that Maven lacks: unpacks the AARs that maven-dependency-plugin
# copied into target/aars (their classes into the output folder, keeping META-INF for Kotlin's
# module files), then links the app's and the libraries' resources with Debian's aapt into
# target/resources.ap_ (read by Robolectric) and writes an R class for each library package.
# The app's own R stays the committed R.java; res/values/public.xml pins its ids.
set -euo pipefail
framework_res=$1
target=target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"

res_args=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ]; then
    # Debian's framework-res is API 29: it reads <id name=".."/> only as <item type="id" ..>
    # and lacks android:lStar.
    find "$dir/res" -name '*.xml' -exec sed -i \
      -e 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g' \
      -e 's/<attr [^>]*name="android:lStar"[^>]*\/>//g' \
      -e 's/android:lStar="[^"]*"//g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -I "$framework_res" "${res_args[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"

rm -f "$target/generated-sources/r/work/gonsm/shiunapp/R.java"
# Library code still asks for the lStar index that API 29 lacks: give it the app-namespace one.
find "$target/generated-sources/r" -name R.java -exec sed -i \
  's/^\(\s*\)public static int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static int ColorStateListItem_android_lStar = \2;/' {} +
