#!/usr/bin/env bash
# Makes the support library's AARs usable under Maven: unzips each classes.jar into
# target/aar-classes, runs Debian's aapt over the app's and the AARs' resources for R.java
# and target/app.ap_ (Robolectric's resources), and compiles the R classes beside them.
set -euo pipefail
out=target/aar-classes
rm -rf target/aar target/gen "$out"
mkdir -p target/gen target/aar "$out"
res=() pkgs=()
for aar in target/aars/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/gen -F target/app.ap_
javac -nowarn -d "$out" $(find target/gen -name R.java)
