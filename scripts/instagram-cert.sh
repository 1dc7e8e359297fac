#!/usr/bin/env bash
# Makes what the tests need to reach the stand-in for Instagram's web server (stubs/instagram;
# the real server is not reachable here): a self-signed certificate for www.instagram.com and
# instagram.com (instagram-stub.p12), a trust store holding it (instagram-truststore.p12) and a
# hosts file that maps both names to 127.0.0.1 (hosts). Files that already exist are kept.
# Usage: scripts/instagram-cert.sh [target dir, default target]
set -euo pipefail
T=${1:-target}
PASS=changeit
mkdir -p "$T"
if [ ! -f "$T/instagram-stub.p12" ]; then
  keytool -genkeypair -noprompt -alias instagram -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=www.instagram.com" -ext "SAN=dns:www.instagram.com,dns:instagram.com" \
    -storetype PKCS12 -keystore "$T/instagram-stub.p12" -storepass "$PASS" -keypass "$PASS"
fi
if [ ! -f "$T/instagram-truststore.p12" ]; then
  keytool -exportcert -rfc -alias instagram -keystore "$T/instagram-stub.p12" -storepass "$PASS" \
    -file "$T/instagram-stub.crt"
  keytool -importcert -noprompt -alias instagram -file "$T/instagram-stub.crt" \
    -storetype PKCS12 -keystore "$T/instagram-truststore.p12" -storepass "$PASS"
  rm -f "$T/instagram-stub.crt"
fi
if [ ! -f "$T/hosts" ]; then
  printf '127.0.0.1 localhost\n127.0.0.1 www.instagram.com instagram.com\n' > "$T/hosts"
fi
