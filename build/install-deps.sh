#!/bin/sh
# Installs Debian's aapt (1:10.0.0+r36) and the API-29 framework-res.apk used as aapt -I (run as root).
set -eu
if command -v aapt >/dev/null 2>&1 && command -v unzip >/dev/null 2>&1 && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
export DEBIAN_FRONTEND=noninteractive
apt-get update -qq
apt-get install -y -qq --no-install-recommends aapt android-framework-res unzip >/dev/null
