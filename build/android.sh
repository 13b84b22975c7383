#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that the pom copied into target/aar/<scope>
# and adds their classes to target/classes (main) or target/test-classes (test). For main it then
# links src/main/res with the AARs' resources through aapt into target/aapt/resources.ap_ (read by
# Robolectric) and writes the R classes into target/generated-sources/r. androidx.core's R is the
# one given in src/main/java, so none is generated for it.
set -euo pipefail
scope=$1
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
if [ "$scope" = main ]; then classes=target/classes; else classes=target/test-classes; fi
mkdir -p "$classes"

res_args=()
packages=()
for aar in target/aar/"$scope"/*.aar; do
  [ -f "$aar" ] || continue
  dir=target/aar/unpacked/$(basename "$aar" .aar)
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$root/$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$classes" && jar xf "$root/$jar"); fi
    done
    touch "$dir/.unpacked"
  fi
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res_args+=(-S "$dir/res"); fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -s "$dir/R.txt" ] && [ "$package" != androidx.core ]; then packages+=("$package"); fi
done

if [ "$scope" = main ]; then
  rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r target/aapt
  extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    -J target/generated-sources/r --extra-packages "$extra" \
    -F target/aapt/resources.ap_
fi
