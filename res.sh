#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that it copied to target/aars and
# target/test-aars: their classes go to target/classes and target/test-classes, their res is
# made readable to Debian's aapt v1 (API 29), which builds R for the app and every library and
# the resource apk that Robolectric loads (named in com/android/tools/test_config.properties).
set -eu
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res=() pkgs=()
for a in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  out=$t/classes; [[ $a == "$t"/test-aars/* ]] && out=$t/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  # Folders for API levels over 29, which aapt v1 does not know.
  find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  # <macro> values inlined; <id> as <item type="id">; no format on android: attrs; percent
  # dimens as fractions; android:lStar, missing from API 29, dropped.
  macros=$(perl -ne 'print "$1\t$2\n" if /<macro name="([^"]+)">([^<]*)<\/macro>/' "$d"/res/values/*.xml)
  MACROS=$macros perl -pi -e '
    BEGIN { %m = map { split /\t/ } split /\n/, $ENV{MACROS} }
    s/\@macro\/([\w.]+)/$m{$1}/g;
    s/^\s*<macro .*<\/macro>\s*$//;
    s/<id name=/<item type="id" name=/g;
    s/(<attr )format="[^"]*" (name="android:)/$1$2/g;
    s/(<attr name="android:\w+") format="[^"]*"/$1/g;
    s/<dimen (name="[^"]*")>([^<]*%)<\/dimen>/<item type="dimen" format="fraction" $1>$2<\/item>/g;
    s/(<item name="[^"]*" type="dimen")>([^<]*%)</$1 format="fraction">$2</g;
    s/<attr name="android:lStar"\/>//g;
  ' $(find "$d/res" -name '*.xml')
  find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.apk"
# core reads android:lStar through its own lStar index.
for r in $(grep -rl 'ColorStateListItem_lStar' "$t/generated-sources/r"); do
  sed -i 's/\(.*int \)ColorStateListItem_lStar\(.*\)/&\n\1ColorStateListItem_android_lStar\2/' "$r"
done
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/resources.apk" \
  "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
