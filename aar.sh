#!/bin/bash
# Run by Maven after copy-dependencies: AARs into target/classes, R and resources via aapt v1.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
A=target/aar; C=target/classes
trap 'rm -rf target/aars' EXIT
rm -rf $A target/r && mkdir -p $A target/r $C/com/android/tools
S=(); P=()
for f in target/aars/*.aar; do
  d=$A/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $C; fi; done
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
# Make aapt2-era library resources acceptable to aapt v1
rm -rf $A/*/res/*-v3[0-9]*
find $A/*/res -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
find $A/*/res -path '*/values*' -name '*.xml' -exec perl -0pi -e '
  s/<id (name="[^"]+")\s*(\/>|><\/id>)/<item type="id" $1\/>/g;
  s/<attr format="[^"]*" name="android:/<attr name="android:/g;
  s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
  s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g;' {} +
cat $A/*/res/values/values.xml | perl -0ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g' > target/macros.tsv
{ grep -rlZ --include='*.xml' 'macro' $A/*/res || :; } | xargs -0r perl -pi -e 'BEGIN{open F,"target/macros.tsv"; while(<F>){chomp; ($k,$v)=split /\t/; $m{$k}=$v}}
  s/\s*<macro name="[^"]+">[^<]*<\/macro>//g; s/\@macro\/(\w+)/$m{$1}/g'
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${P[*]}")" -M src/main/AndroidManifest.xml \
  -S src/main/res "${S[@]}" -I $FW -J target/r -F target/resources.ap_
javac -nowarn -d $C $(find target/r -name R.java)
cat > $C/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
P
