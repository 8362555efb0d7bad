#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes go on the class paths), then makes R and
# target/resources.ap_ with Debian's aapt for the app and for every AAR that has resources.
# Arguments: target folder, main classes folder, test classes folder, generated R folder.
set -euo pipefail
target=$1 classes=$2 testclasses=$3 rdir=$4
mkdir -p "$classes" "$testclasses" "$rdir"
for aar in "$target"/test-aars/*.aar; do
  unzip -p "$aar" classes.jar > "${aar%.aar}.jar"
  unzip -qo "${aar%.aar}.jar" -d "$testclasses" -x 'META-INF/*'
done
res=(-S src/main/res) pkgs=()
for aar in "$target"/aars/*.aar; do
  d="${aar%.aar}"
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$classes" -x "META-INF/*" || [ $? = 11 ]; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" \
  -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
