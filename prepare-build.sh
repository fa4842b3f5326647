#!/bin/sh
# Called by pom.xml (generate-sources): puts the unpacked AARs' classes on the class path, links
# the app's and the libraries' resources with Debian's aapt into R and target/resources.ap_, and
# makes the hosts file and TLS key that point the code's *.example hosts at the stand-in server.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r
RES=""
PKGS=""
for a in $T/aar/*.aar; do
  d=${a%.aar}/
  [ -d "$d" ] && [ "$d" -nt "$a" ] || { rm -rf "$d"; unzip -qo "$a" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then
    # aapt 1 refuses <id name="x"/> at the top of a values file
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"[ ]*/>|<item type="id" name="\1"/>|g' {} +
    RES="$RES -S $d/res"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
done
rm -f $T/resources.ap_
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${PKGS#:}" \
  2>&1 | grep -v 'nothing matches overlay file' || true
[ -f $T/resources.ap_ ] || exit 1

# The stand-in server's hosts: every https host the code names, at the backend's address ($1).
HOSTS=$(grep -rhoE 'https://[A-Za-z0-9.-]+\.example' src/main/java | sed 's|https://||' | sort -u)
for h in $HOSTS; do echo "${1:-127.0.0.1} $h"; done > $T/hosts
if [ ! -f $T/server.p12 ] || ! cmp -s $T/hosts $T/hosts.key; then
  rm -f $T/server.p12
  SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=${SAN%,}" -keystore $T/server.p12 -storetype PKCS12 \
    -storepass changeit -keypass changeit 2>/dev/null
  cp $T/hosts $T/hosts.key
fi
