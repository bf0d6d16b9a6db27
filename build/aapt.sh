#!/usr/bin/env bash
# Unpacks the AARs that Maven lists (target/aars.txt, target/test-aars.txt): their classes go on the
# class paths, their res/ and packages go to aapt, which makes R.java and the resource APK.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
out=$target/generated-sources/aapt
rm -rf "$target/aar" "$out" && mkdir -p "$target/aar" "$target/classes" "$target/test-aar-classes" "$out"
res_args=() packages=()
n=0
unpack() { # list file, class folder, whether to collect resources
  tr ':' '\n' < "$1" | while read -r aar; do
    [ -n "$aar" ] || continue
    grep -qxF "$aar" "$target/aar/seen" 2>/dev/null && continue
    echo "$aar" >> "$target/aar/seen"
    n=$((n + 1)); dir=$target/aar/$(basename "$aar" .aar)-$RANDOM$n
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit code 11: a jar that holds nothing but META-INF
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
    if [ "$3" = res ]; then
      echo "$dir" >> "$target/aar/dirs"
    fi
  done
}
unpack "$target/aars.txt" "$target/classes" res
unpack "$target/test-aars.txt" "$target/test-aar-classes" none
while read -r dir; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done < "$target/aar/dirs"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  --auto-add-overlay -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" --extra-packages "$extra" -F "$target/resources.ap_"
# Manifest.java of the app's own package is a source file of the project
find "$out" -name Manifest.java -delete
