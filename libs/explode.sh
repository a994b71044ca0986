#!/usr/bin/env bash
# Unpacks every AAR in $1/aars into $1/unpacked/<name> and explodes its classes.jar and libs/*.jar into
# $1/classes, keeping META-INF/*.kotlin_module (top-level Kotlin functions need them).
set -e
cd "$1"
rm -rf unpacked classes
mkdir -p unpacked classes
for f in aars/*.aar; do
  n=$(basename "$f" .aar)
  unzip -qo "$f" -d "unpacked/$n"
  for j in "unpacked/$n/classes.jar" "unpacked/$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
  done
done
echo "exploded $(ls aars | wc -l) AARs"
