# Run as: bash scripts/android-res.sh  (from the project root; the pom does this)
# Android resource step for the Maven build (run by maven-antrun-plugin in generate-sources).
#
# Inputs (environment, set by pom.xml):
#   AAPT2           aapt2 binary (Debian package "aapt" puts both aapt and aapt2 on PATH)
#   FRAMEWORK_RES   framework resources to link against (-I)
#   APP_PACKAGE     the app's package (R class package)
#   EXTRA_PACKAGES  optional, colon-separated: more packages that get an R class (same content as
#                   the app's R), for code that imports the R of a library that is not an AAR here
#   BUILD_DIR       ${project.build.directory}
#   CLASSES_DIR     ${project.build.outputDirectory}
#   TEST_CLASSES_DIR ${project.build.testOutputDirectory}
#   JAR             the JDK's jar tool (used to unzip, no unzip(1) needed)
#   JAVA, JETIFIER_CP  java + class path of jetifier-processor, for scripts/Jetify.java
# Layout it expects (made by maven-dependency-plugin copy-dependencies):
#   $BUILD_DIR/aar/main/*.aar   AARs of compile scope
#   $BUILD_DIR/aar/all/*.aar    AARs of every scope (test-only ones = all - main)
# Output:
#   $BUILD_DIR/generated-sources/aapt/**/R.java   R for the app, every AAR package and EXTRA_PACKAGES
#   $BUILD_DIR/app.ap_                            compiled resources (resources.arsc, binary XML, manifest)
#   AAR classes.jar (+ libs/*.jar) unpacked into CLASSES_DIR (test-only AARs into TEST_CLASSES_DIR)
#   $TEST_CLASSES_DIR/com/android/tools/test_config.properties   for Robolectric (binary resources)
# scripts/stable-ids.txt pins the resource ids that first-commit code holds as numbers
# (com/bumptech/glide/R$string.java).
set -euo pipefail

AAPT2=${AAPT2:-aapt2}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
BUILD_DIR=${BUILD_DIR:-target}
CLASSES_DIR=${CLASSES_DIR:-$BUILD_DIR/classes}
TEST_CLASSES_DIR=${TEST_CLASSES_DIR:-$BUILD_DIR/test-classes}
JAR=${JAR:-jar}
[ -x "$JAR" ] || JAR=jar
: "${APP_PACKAGE:?APP_PACKAGE must be set}"

MANIFEST=src/main/AndroidManifest.xml
RES_DIR=src/main/res
ASSETS_DIR=src/main/assets

command -v "$AAPT2" >/dev/null 2>&1 || {
  echo "android-res.sh: '$AAPT2' not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || {
  echo "android-res.sh: $FRAMEWORK_RES missing; run: apt-get install -y android-framework-res" >&2; exit 1; }

abs() { (cd "$1" && pwd); }
mkdir -p "$BUILD_DIR" "$CLASSES_DIR" "$TEST_CLASSES_DIR"
BUILD_DIR=$(abs "$BUILD_DIR"); CLASSES_DIR=$(abs "$CLASSES_DIR"); TEST_CLASSES_DIR=$(abs "$TEST_CLASSES_DIR")
ROOT=$(pwd)
UNPACK=$BUILD_DIR/aar/unpacked
GEN=$BUILD_DIR/generated-sources/aapt
rm -rf "$UNPACK" "$GEN"
mkdir -p "$UNPACK" "$GEN"

unzip_to() { # unzip_to ARCHIVE DIR
  mkdir -p "$2"; (cd "$2" && "$JAR" xf "$1")
}
manifest_package() { # first package="..." of a text AndroidManifest.xml
  sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1
}

res_args=()
extra_pkgs=()
aar_assets=()
shopt -s nullglob

# --- Jetifier: third-party AARs built against the old support library (android.support.*) get
#     their classes and XML rewritten to androidx.* (Gradle: android.enableJetifier=true) ---
if [ -n "${JETIFIER_CP:-}" ]; then
  jet_args=()
  for aar in "$BUILD_DIR"/aar/main/*.aar; do
    case "$(basename "$aar")" in androidx.*|com.google.android.material.*) continue ;; esac
    jet_args+=("$aar" "$aar.jetified")
  done
  if [ ${#jet_args[@]} -gt 0 ]; then
    "${JAVA:-java}" -cp "$JETIFIER_CP" scripts/Jetify.java "${jet_args[@]}"
    for ((k=0; k<${#jet_args[@]}; k+=2)); do mv -f "${jet_args[$((k+1))]}" "${jet_args[$k]}"; done
  fi
fi

# --- compile-scope AARs: classes into CLASSES_DIR, res into the aapt run ---
for aar in $(ls "$BUILD_DIR"/aar/main/*.aar 2>/dev/null | sort); do
  name=$(basename "$aar" .aar)
  d=$UNPACK/$name
  unzip_to "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$CLASSES_DIR" && "$JAR" xf "$j")
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && aar_assets+=(-A "$d/assets")
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(manifest_package "$d/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then extra_pkgs+=("$pkg"); fi
  fi
done
rm -f "$CLASSES_DIR"/META-INF/MANIFEST.MF

# --- packages named in EXTRA_PACKAGES get an R class as well ---
if [ -n "${EXTRA_PACKAGES:-}" ]; then
  IFS=: read -r -a more_pkgs <<< "$EXTRA_PACKAGES"
  extra_pkgs+=("${more_pkgs[@]}")
fi

# --- test-only AARs (e.g. androidx.test:monitor from Robolectric): classes into TEST_CLASSES_DIR ---
for aar in $(ls "$BUILD_DIR"/aar/all/*.aar 2>/dev/null | sort); do
  name=$(basename "$aar")
  [ -f "$BUILD_DIR/aar/main/$name" ] && continue
  d=$UNPACK/test/${name%.aar}
  unzip_to "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$TEST_CLASSES_DIR" && "$JAR" xf "$j")
  done
done
rm -f "$TEST_CLASSES_DIR"/META-INF/MANIFEST.MF

# --- aapt2 (from Debian's "aapt" package): compile each res dir, then link them all ---
# Every input is an overlay (-R); with overlays the LAST definition wins, so the
# libraries come first and the app's own res last (the app overrides libraries).
COMPILED=$BUILD_DIR/aapt/compiled
rm -rf "$COMPILED"; mkdir -p "$COMPILED"
link_args=()
i=0
for ((k=1; k<${#res_args[@]}; k+=2)); do
  i=$((i+1))
  z=$COMPILED/$(printf '%03d' $i)-$(basename "$(dirname "${res_args[$k]}")").zip
  "$AAPT2" compile --dir "${res_args[$k]}" -o "$z"
  link_args+=(-R "$z")
done
"$AAPT2" compile --dir "$RES_DIR" -o "$COMPILED/app.zip"
link_args+=(-R "$COMPILED/app.zip")

extra=$(printf '%s\n' "${extra_pkgs[@]}" | sort -u | paste -sd: -)
assets_args=()
[ -d "$ASSETS_DIR" ] && assets_args=(-A "$ASSETS_DIR")
assets_args+=("${aar_assets[@]}")
APK=$BUILD_DIR/app.ap_
rm -f "$APK"
set -x
"$AAPT2" link -o "$APK" -I "$FRAMEWORK_RES" --manifest "$MANIFEST" \
  --auto-add-overlay --no-version-vectors --stable-ids scripts/stable-ids.txt \
  --java "$GEN" ${extra:+--extra-packages "$extra"} \
  "${assets_args[@]}" "${link_args[@]}"
{ set +x; } 2>/dev/null

# --- com/bumptech/glide/R$string.java (first-commit code, ids pinned in stable-ids.txt) is the string
#     class of Glide's R: drop the generated one so the two don't clash ---
glide_r=$GEN/com/bumptech/glide/R.java
if [ -f "$glide_r" ]; then
  awk '/^  public static final class string \{/{skip=1} !skip{print} skip&&/^  \}/{skip=0}' "$glide_r" > "$glide_r.tmp"
  mv "$glide_r.tmp" "$glide_r"
fi

# --- Robolectric (binary resources) reads this from the test class path ---
cfg=$TEST_CLASSES_DIR/com/android/tools/test_config.properties
mkdir -p "$(dirname "$cfg")"
cat > "$cfg" <<EOF
android_merged_manifest=$ROOT/$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
EOF
echo "android-res.sh: R for $APP_PACKAGE + ${#extra_pkgs[@]} library packages, $(($(echo "${res_args[@]}" | wc -w) / 2)) AAR res dirs -> $APK"
