#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied the AAR dependencies to target/aar/main (compile scope) and target/aar/test (test scope).
#  1. unpacks every AAR; its classes.jar (and libs/*.jar) are extracted into target/classes
#     (test-scope AARs: target/test-classes) so that javac and surefire see them;
#  2. compiles src/main/res plus every AAR's res/ with Debian's aapt into R.java sources
#     (target/generated-sources/r: the app package, EXTRA_PACKAGES and each library's package)
#     and the resource APK target/resources.ap_ that Robolectric loads
#     (see src/test/resources/com/android/tools/test_config.properties).
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
cd "$(dirname "$0")"
EXTRA_PACKAGES=com.lordavia.core
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

rm -rf target/aar-unpacked target/generated-sources/r
mkdir -p target/aar-unpacked target/classes target/test-classes target/generated-sources/r

res_args=(-S src/main/res)      # first -S wins on conflicts: app resources override libraries
packages=$EXTRA_PACKAGES
for scope in main test; do
  dest=target/classes; [ $scope = test ] && dest=target/test-classes
  for aar in target/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=target/aar-unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages="$packages:$(grep -o -m1 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
    fi
  done
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$packages" \
  -J target/generated-sources/r \
  -F target/resources.ap_
