#!/usr/bin/env bash
# Runs after the AARs are copied (target/aars, target/test-aars): unpacks them, puts each
# classes.jar into the class output, then links the app's and the libraries' resources with aapt.
set -euo pipefail
mkdir -p "${1:-target}" && t=$(cd "${1:-target}" && pwd)
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/assets"
unjar() { rm -rf "$2" && mkdir -p "$2" && (cd "$2" && jar xf "$1"); }
res=(-S src/main/res) pkgs=()
for f in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
  d=${f%.aar} && unjar "$f" "$d"
  case $f in */test-aars/*) out=test-classes ;; *) out=classes ;; esac
  if [ -f "$d/classes.jar" ]; then (cd "$t/$out" && jar xf "$d/classes.jar"); fi
  if [ $out = test-classes ]; then continue; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$t/assets/"; fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/app-resources.ap_" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
