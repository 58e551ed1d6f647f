#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes on the class path and
# links all resources with aapt into R.java and the resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target; res=(-S src/main/res); pkgs=()
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar/unpacked
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
  name=$(basename "$aar" .aar); out=$t/classes
  if [[ $aar == */test/* ]]; then [[ -e $t/aar/main/$name.aar ]] && continue; out=$t/test-classes; fi
  dir=$t/aar/unpacked/$name; rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do if [[ -f $jar ]]; then unzip -qo "$jar" -d $out -x 'META-INF/*'; fi; done
  [[ $out == $t/classes && -d $dir/res ]] || continue
  find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
  res+=(-S "$dir/res")
  if [[ -s $dir/R.txt ]]; then pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"); fi
done
rm -f $t/aar/main/*.aar $t/aar/test/*.aar
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.gardatix.christmasphotoframes
EOF
# The https key pair of the API stand-in (stubs/apiserver/ApiServer.java), made anew for each build.
[[ -f $t/stub-server.p12 ]] || keytool -genkeypair -keystore $t/stub-server.p12 -storepass changeit \
  -alias stub -keyalg RSA -dname CN=server.example -validity 3650 \
  -ext SAN=dns:server.example,dns:stickers.example >/dev/null 2>&1
