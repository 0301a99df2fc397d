#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that copy-dependencies left in target/aar and
# target/aar-test, puts their classes on the class paths, and has Debian's aapt make R (the app's and
# each library's that has resources) and target/resources.ap_, the resource apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/target"
unpack() { # $1: folder of AARs, $2: where their classes go
  mkdir -p "$2"
  for a in "$PWD/$1"/*.aar; do
    mkdir -p "${a%.aar}" && (cd "${a%.aar}" && jar xf "$a")
    if [ -f "${a%.aar}/classes.jar" ]; then (cd "$2" && jar xf "${a%.aar}/classes.jar"); fi
  done
}
unpack aar classes
unpack aar-test test-classes
# aapt v1 rejects the short <id name="x"/> of lifecycle and savedstate
sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' aar/*/res/values/values.xml
res=() packages=()
for d in aar/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
