#!/usr/bin/env bash
# The Android part of the build, after maven-dependency-plugin has copied the AARs to target/aar:
# each AAR is unpacked to target/aar/<name>/, its classes go to target/aar-classes, from which each
# build starts target/classes (test-only AARs: target/aar-test-classes, added to target/test-classes),
# and Debian's aapt makes R.java for the app and for every library package
# (the AARs' res/ folders are overlays below the app's) and packs target/resources.ap_, the
# resource apk that Robolectric's default (binary) resources mode reads via test_config.properties.
set -euo pipefail
shopt -s nullglob
target=$(cd "$1" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # aar, classes dir
  local dir=${1%.aar}
  [ -d "$dir" ] && return 0
  mkdir -p "$dir" "$2"
  (cd "$dir" && jar xf "$1")
  # Debian's aapt (Android 10) reads neither <id> tags, nor formats given again to android: attrs,
  # nor ids that a layout uses before it declares them.
  find "$dir" -path '*/res/layout*' -name '*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
  find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
    -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$2" && jar xf "$jar" && rm -rf META-INF/MANIFEST.MF)
  done
  return 0
}
# A folder of unpacked classes that is gone (after a clean) takes its AARs' unpacked folders with it.
[ -d "$target/aar-classes" ] || for aar in "$target"/aar/*.aar; do rm -rf "${aar%.aar}"; done
[ -d "$target/aar-test-classes" ] || for aar in "$target"/aar/test/*.aar; do rm -rf "${aar%.aar}"; done
for aar in "$target"/aar/*.aar; do unpack "$aar" "$target/aar-classes"; done
for aar in "$target"/aar/test/*.aar; do unpack "$aar" "$target/aar-test-classes"; done
mkdir -p "$target/test-classes"
cp -alf "$target/aar-test-classes/." "$target/test-classes/"
# Each build starts target/classes from the AARs' classes alone. Kotlin compiles to
# target/kotlin-classes (its compiler can't read nested classes from the folder it writes to), which
# the build copies here before javac.
rm -rf "$target/classes" "$target/kotlin-classes" "$target/kaptStubs" "$target/generated-sources/kapt"
cp -al "$target/aar-classes" "$target/classes"

overlays=()
packages=()
for dir in "$target"/aar/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  [ -d "$dir/res" ] && overlays+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/src" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" -I "$framework" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/src" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dorvalin.freshcaller
PROPS
