#!/bin/sh
# Android resource step for the Maven build; exec-maven-plugin runs it at generate-sources as
#   sh build/aapt.sh <classpath>       (the classpath holds jetifier-processor, a plugin dependency)
# after maven-dependency-plugin has listed the resolved AARs in target/aars.txt. It
#  1. unzips each AAR to target/aar/<name>/; AARs still on the old support library (android.support.*)
#     are first rewritten to androidx by Google's jetifier (build/Jetify.java);
#  2. puts each AAR's classes.jar (+ libs/*.jar) into target/classes: AAR classes.jar files lack their R classes,
#     and Maven cannot put a jar that sits inside an AAR on the classpath;
#  3. runs aapt 1 once over the app's res and assets plus every AAR's res: the app's R.java (final ids), the resource apk
#     target/resources.ap_ that Robolectric loads, and the symbol table target/aapt/R.txt;
#  4. gives every AAR package its own R class holding only the symbols in that AAR's R.txt, with the final ids;
#  5. writes Robolectric's com/android/tools/test_config.properties.
set -eu
CP=${1:-}
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
jar_ok() { [ -f "$1" ] && [ "$(wc -c < "$1")" -gt 22 ]; }   # present and not an empty zip
rm -rf $T/aar $T/aapt $T/jetified $T/generated-sources/r
mkdir -p $T/aar $T/aapt/pkg $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

aars=$(tr : ' ' < $T/aars.txt)
jet=""
for f in $aars; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  case "$f" in */repository/androidx/*) continue ;; esac   # androidx itself keeps a few android.support AIDL names
  if { jar_ok "$d/classes.jar" && unzip -p "$d/classes.jar" | grep -aq 'android/support/'; } \
     || grep -rqs 'android\.support\.' "$d/res"; then
    jet="$jet $f $T/jetified/$(basename "$f")"
  fi
done
if [ -n "$jet" ]; then
  mkdir -p $T/jetified
  java -cp "$CP" build/Jetify.java $jet
  for f in $T/jetified/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    rm -rf "$d" && unzip -qo "$f" -d "$d"
  done
fi

res=""
for f in $aars; do
  d=$T/aar/$(basename "$f" .aar)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if jar_ok "$j"; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then
    cat "$d/R.txt" >> "$T/aapt/pkg/$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
rm -f $T/classes/META-INF/MANIFEST.MF

# AAPT2-only syntax in newer AARs, rewritten to its aapt 1 equivalent (meaning unchanged):
#   <id name="x"/> -> <item type="id" name="x"/>;   declare-styleable <attr format=".." name="android:x"/> -> <attr name="android:x"/>;
#   forward references "@id/x" in layouts -> "@+id/x"
find $T/aar -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
find $T/aar -path '*/res/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +

# -S order = priority: the app's res first, then the AARs in Maven's dependency order
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $res -I $FRAMEWORK \
  -J $T/generated-sources/r --output-text-symbols $T/aapt -F $T/resources.ap_

for p in $(ls $T/aapt/pkg); do
  dir=$T/generated-sources/r/$(echo "$p" | tr . /)
  mkdir -p "$dir"
  awk -v pkg="$p" '
    FNR == NR { want[$2 " " $3] = 1; next }
    ($2 " " $3) in want {
      v = $4; if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v) }
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " v ";\n"
    }
    END {
      print "package " pkg ";"; print "public final class R {"
      for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
      print "}"
    }' "$T/aapt/pkg/$p" $T/aapt/R.txt > "$dir/R.java"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
