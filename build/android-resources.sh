#!/usr/bin/env bash
# Android part of the Maven build (no Android SDK, no Gradle). Called by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin:build-classpath wrote the two AAR lists.
#  1. unpacks every AAR (Maven's unpack goals cannot: plexus-archiver has no "aar" unarchiver);
#  2. puts the contents of each AAR's classes.jar (and libs/*.jar) into target/classes, and those
#     of test-scope AARs into target/test-classes: that is how they reach javac, surefire, exec:java;
#  3. runs Debian's aapt (v1) over the app's res/ + the res/ of every AAR: R.java for the app
#     package and for each AAR package that has resources (--extra-packages), the resources apk
#     (compiled AndroidManifest.xml + resources.arsc + res/ + assets/) and R.txt.
# Steps 2 and 3 are skipped when their inputs did not change since the last run.
# Inputs come as environment variables (see pom.xml). Needs: bash, unzip, aapt, cksum, sed.
set -euo pipefail
: "${AAPT:=aapt}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
: "${LOCAL_REPO:?}" "${AAR_LIST:?}" "${TEST_AAR_LIST:?}" "${AAR_DIR:?}" "${OUT:?}" "${GEN:?}"
: "${CLASSES:?}" "${TEST_CLASSES:?}" "${MANIFEST:?}" "${RES:?}" "${ASSETS:?}"
die() { echo "android-resources.sh: $*" >&2; exit 1; }
command -v unzip >/dev/null || die "needs unzip (apt-get install unzip)"
command -v "$AAPT" >/dev/null || die "needs $AAPT (apt-get install aapt)"
[ -f "$FRAMEWORK_RES" ] || die "needs $FRAMEWORK_RES (apt-get install android-framework-res)"
[ -f "$MANIFEST" ] || die "no manifest at $MANIFEST"

# A list file holds AAR paths in Maven class path order, ':'-separated. Each printed line ends
# with a newline (without one, `while read` silently drops the last AAR).
read_list() { { tr -d '\n' < "$1"; echo; } | tr ':' '\n' | sed '/^$/d'; }

manifest_package() {
  tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p'
}

# unpack_aar AAR: prints the directory it is unpacked in (unzipped again only when the AAR is newer)
unpack_aar() {
  local aar="$1" rel dir
  case "$aar" in
    "$LOCAL_REPO"/*) rel="$(dirname "${aar#"$LOCAL_REPO"/}")" ;;   # group/path/artifact/version
    *) rel="other/$(basename "$aar" .aar)-$(printf '%s' "$aar" | cksum | cut -d' ' -f1)" ;;
  esac
  dir="$AAR_DIR/$rel"
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qq -o "$aar" -d "$dir"
    touch "$dir/.unpacked"
  fi
  printf '%s\n' "$dir"
}

# extract_classes DIR DEST: contents of DIR/classes.jar and DIR/libs/*.jar into DEST
extract_classes() {
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -d "$2"
  done
}

# signature of a list of files and directories (paths, sizes, mtimes) plus extra words
signature() {
  { printf '%s\n' "$@"; { find "$@" -printf '%p %s %T@\n' 2>/dev/null || true; } | LC_ALL=C sort; } | cksum
}

mkdir -p "$AAR_DIR" "$OUT" "$CLASSES" "$TEST_CLASSES"
app_package="$(manifest_package "$MANIFEST")"
[ -n "$app_package" ] || die "no package attribute in $MANIFEST"

# --- 1 + 2: AARs and their classes ------------------------------------------------------------
main_dirs=()
while IFS= read -r aar; do main_dirs+=("$(unpack_aar "$aar")"); done < <(read_list "$AAR_LIST")
test_dirs=()
while IFS= read -r aar; do test_dirs+=("$(unpack_aar "$aar")"); done < <(read_list "$TEST_AAR_LIST")

# the stamps live in the class output directories: wiping one of them redoes its extraction
main_sig="$(signature "$AAR_LIST")"
if [ "$(cat "$CLASSES/.aar-classes.sig" 2>/dev/null)" != "$main_sig" ]; then
  for dir in ${main_dirs[@]+"${main_dirs[@]}"}; do extract_classes "$dir" "$CLASSES"; done
  rm -f "$CLASSES/META-INF/MANIFEST.MF"   # one of the libraries' manifests, not ours
  echo "$main_sig" > "$CLASSES/.aar-classes.sig"
fi
test_sig="$(signature "$TEST_AAR_LIST")"
if [ "$(cat "$TEST_CLASSES/.aar-classes.sig" 2>/dev/null)" != "$test_sig" ]; then
  for dir in ${test_dirs[@]+"${test_dirs[@]}"}; do extract_classes "$dir" "$TEST_CLASSES"; done
  rm -f "$TEST_CLASSES/META-INF/MANIFEST.MF"
  echo "$test_sig" > "$TEST_CLASSES/.aar-classes.sig"
fi

# --- 3: aapt ------------------------------------------------------------------------------------
res_args=()
[ -d "$RES" ] && res_args+=(-S "$RES")
asset_args=()
[ -d "$ASSETS" ] && asset_args+=(-A "$ASSETS")
packages=()
for dir in ${main_dirs[@]+"${main_dirs[@]}"}; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt: the first -S wins. App first, then the AARs in class path order (a library before
    # the libraries it depends on): the same priority as Gradle's resource merge.
    res_args+=(-S "$dir/res")
    pkg="$(manifest_package "$dir/AndroidManifest.xml")"
    [ -n "$pkg" ] || die "no package attribute in $dir/AndroidManifest.xml"
    case " $app_package ${packages[*]-} " in *" $pkg "*) ;; *) packages+=("$pkg") ;; esac
  fi
  if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then
    asset_args+=(-A "$dir/assets")
  fi
done
extra_args=()
[ ${#packages[@]} -gt 0 ] && extra_args=(--extra-packages "$(IFS=':'; echo "${packages[*]}")")

aapt_sig="$(signature "$MANIFEST" "$RES" "$ASSETS" "$AAR_LIST" "$AAPT" "$FRAMEWORK_RES" "$GEN")"
if [ "$(cat "$OUT/.aapt.sig" 2>/dev/null)" = "$aapt_sig" ] && [ -f "$OUT/resources.ap_" ]; then
  echo "aapt: up to date"
  exit 0
fi
rm -rf "$GEN" "$OUT/.aapt.sig"
mkdir -p "$GEN"
echo "aapt: app $app_package, $(( ${#res_args[@]} / 2 )) res dirs, R classes also for: ${packages[*]-}"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  ${res_args[@]+"${res_args[@]}"} \
  ${asset_args[@]+"${asset_args[@]}"} \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  ${extra_args[@]+"${extra_args[@]}"} \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
# aapt writes a Manifest class for the app package too: the project keeps its own
rm -f "$GEN/${app_package//.//}/Manifest.java"
signature "$MANIFEST" "$RES" "$ASSETS" "$AAR_LIST" "$AAPT" "$FRAMEWORK_RES" "$GEN" > "$OUT/.aapt.sig"
