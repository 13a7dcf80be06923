#!/bin/bash
# Android build steps that Maven has no plugin for (Maven calls this in generate-sources,
# after maven-dependency-plugin copied the AARs to target/aar/{main,test}-files/):
#  0. src/main/java and stubs/ (less stubs/server/, the test-side server stand-in) -> target/java-src
#  1. unpack each runtime-classpath AAR to target/aar/main/<group.artifact-version>/
#  2. ONE aapt run over src/main/res + every AAR's res/ -> R.java for the app and for every
#     AAR package (same ids) + target/aapt/resources.ap_ (what Robolectric's binary mode loads)
#  3. AAR classes.jar + libs/*.jar -> target/classes (runtime AARs) or target/test-classes
#     (test-only AARs such as androidx.test:monitor), so javac, kotlinc and surefire see them.
# Usage: android-res.sh <basedir> <build-dir>
set -euo pipefail
BASEDIR=$1
BUILD=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AAPT=${AAPT:-aapt}

for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null 2>&1 || { echo "$tool missing: run build/install-deps.sh" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: run build/install-deps.sh" >&2; exit 1; }

# 0. sources to compile
SRC=$BUILD/java-src
rm -rf "$SRC"
mkdir -p "$SRC"
cp -r "$BASEDIR/src/main/java/." "$SRC/"
if [ -d "$BASEDIR/stubs" ]; then cp -r "$BASEDIR/stubs/." "$SRC/" && rm -rf "$SRC/server"; fi

# 1. unpack AARs
rm -rf "$BUILD/aar/main" "$BUILD/aar/test"
mkdir -p "$BUILD/aar/main" "$BUILD/aar/test"
shopt -s nullglob
for f in "$BUILD"/aar/main-files/*.aar; do
  unzip -q -o "$f" -d "$BUILD/aar/main/$(basename "$f" .aar)"
done
for f in "$BUILD"/aar/test-files/*.aar; do
  name=$(basename "$f" .aar)
  [ -e "$BUILD/aar/main-files/$name.aar" ] && continue   # already on the runtime classpath
  unzip -q -o "$f" 'classes.jar' 'libs/*.jar' -d "$BUILD/aar/test/$name" 2>/dev/null || true
done

# 1b. AAPT2-only syntax in AAR resources that aapt 1 rejects
#  - <id name="x"/> ("Found tag id where item is expected") -> <item type="id" name="x"/>
for f in "$BUILD"/aar/main/*/res/values*/*.xml; do
  if grep -q '<id ' "$f"; then
    sed -i -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
           -e 's#<id name="\([^"]*\)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' "$f"
  fi
done

# 2. aapt
GEN=$BUILD/generated-sources/r
OUT=$BUILD/aapt
rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT"
args=(package -f -m --auto-add-overlay --no-crunch
      -M "$BASEDIR/src/main/AndroidManifest.xml"
      -I "$FRAMEWORK"
      -J "$GEN"
      -F "$OUT/resources.ap_"
      -S "$BASEDIR/src/main/res")
[ -d "$BASEDIR/src/main/assets" ] && args+=(-A "$BASEDIR/src/main/assets")
pkgs=()
for lib in "$BUILD"/aar/main/*/; do
  lib=${lib%/}
  [ -f "$lib/AndroidManifest.xml" ] || continue
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    args+=(-S "$lib/res")
  fi
  # library code references <its package>.R: generate one for every AAR that has resources
  if [ -s "$lib/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
if [ ${#pkgs[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi
printf '%q ' "$AAPT" "${args[@]}" > "$OUT/aapt-command.txt"
"$AAPT" "${args[@]}"

# 3. AAR classes onto the classpath
mkdir -p "$BUILD/classes" "$BUILD/test-classes"
for jar in "$BUILD"/aar/main/*/classes.jar "$BUILD"/aar/main/*/libs/*.jar; do
  unzip -q -o "$jar" -d "$BUILD/classes"
done
for jar in "$BUILD"/aar/test/*/classes.jar "$BUILD"/aar/test/*/libs/*.jar; do
  unzip -q -o "$jar" -d "$BUILD/test-classes"
done
