#!/usr/bin/env bash
# Build step run by Maven (pom.xml): unpacks the .aar libraries that Maven copied to target/aars,
# puts their classes in target/classes, and compiles the app's and the libraries' resources with
# aapt into R.java (target/generated-sources/r) and the resource apk that Robolectric reads.
set -euo pipefail
out=target
mkdir -p "$out/generated-sources/r" "$out/classes"
res=() packages=()
for aar in "$out"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        # aapt v1 reads no <id name="..."/>; the same id as an item it reads.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$out/generated-sources/r" -F "$out/resources.ap_"
