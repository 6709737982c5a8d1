#!/usr/bin/env python3
"""Builds the embedded resource table (re.class) that EntryTable reads.

Usage: make_table.py OUTPUT   (run from the project root)

Entries, each keyed by the lower-case hex of its id:
- one language per folder src/main/table/<code>/: its *.properties files (TextProperties
  format) joined in file-name order; the id is LANGUAGE_IDS[code], the same as
  Localization.getResourceIds();
- one plain PNG per line "<id> <width> <height> <RRGGBB>" (or RRGGBBAA, with alpha) of every
  src/main/table/*.txt; '#' starts a comment line.
Record: 4-byte little-endian length of the whole record, the name, a 0 byte, the data; every
byte is XORed with 65.
"""
import os, struct, sys, zlib

LANGUAGE_IDS = {"en": 1}
TABLE = os.path.join("src", "main", "table")


def png(width, height, rgba):
    channels = len(rgba)
    row = b"\0" + bytes(rgba) * width
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    header = struct.pack(">IIBBBBB", width, height, 8, 6 if channels == 4 else 2, 0, 0, 0)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header)
            + chunk(b"IDAT", zlib.compress(row * height, 9)) + chunk(b"IEND", b""))


def language(folder):
    parts = []
    for name in sorted(os.listdir(folder)):
        if not name.endswith(".properties"):
            continue
        path = os.path.join(folder, name)
        with open(path, encoding="utf-8") as f:
            text = f.read()
        for number, line in enumerate(text.splitlines(), 1):
            line = line.strip()
            # TextProperties rejects the whole language for one line without a key.
            if line and not line.startswith("#") and line.find("=") <= 0:
                sys.exit("%s:%d: not a 'key = value' line" % (path, number))
        parts.append(text if text.endswith("\n") else text + "\n")
    return "".join(parts).encode("utf-8")


def entries():
    for code in sorted(os.listdir(TABLE)):
        if os.path.isdir(os.path.join(TABLE, code)):
            if code not in LANGUAGE_IDS:
                sys.exit("no entry id for language " + code)
            yield LANGUAGE_IDS[code], language(os.path.join(TABLE, code))
    for name in sorted(os.listdir(TABLE)):
        if not name.endswith(".txt"):
            continue
        with open(os.path.join(TABLE, name)) as f:
            for number, line in enumerate(f, 1):
                fields = line.split()
                if not fields or fields[0].startswith("#"):
                    continue
                if len(fields) != 4 or len(fields[3]) not in (6, 8):
                    sys.exit("%s:%d: expected '<id> <width> <height> <RRGGBB>'" % (name, number))
                yield int(fields[0]), png(int(fields[1]), int(fields[2]), bytes.fromhex(fields[3]))


def main():
    out = bytearray()
    seen = set()
    for key, data in entries():
        if key in seen:
            sys.exit("entry %d given twice" % key)
        seen.add(key)
        name = ("%x" % key).encode("ascii")
        out += struct.pack("<I", 4 + len(name) + 1 + len(data)) + name + b"\0" + data
    os.makedirs(os.path.dirname(os.path.abspath(sys.argv[1])), exist_ok=True)
    with open(sys.argv[1], "wb") as f:
        f.write(bytes(b ^ 65 for b in out))


if __name__ == "__main__":
    main()
