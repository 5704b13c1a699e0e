"""Fixes for Debian's aapt 1, used by build/android.sh.

res DIR: rewrites aapt2-era syntax in the unpacked AARs' res folders.
swap APK RDIR: moves the app package's attrs from type 0x01 to 0x04 (and the type at 0x04 to 0x01)
in the resource table, the compiled XML files and the generated R.java files, so the resource
table gives androidx/cardview/R.java's numeric ids (aapt 1 insists on attr being type 0x01).
"""
import os, re, struct, sys, zipfile

A, B = 0x01, 0x04


def fix_res(top):
    for root, _, files in os.walk(top):
        for f in files:
            if not f.endswith('.xml') or '/res/' not in root + '/':
                continue
            p = os.path.join(root, f)
            s = open(p, encoding='utf-8').read()
            t = s
            if os.path.basename(root).startswith('values'):
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, t, flags=re.S)
            else:
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)


def styleable(m):
    seen = set()

    def attr(a):
        name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
        if name in seen:
            return ''
        seen.add(name)
        if name.startswith('android:'):
            return re.sub(r'\s+format="[^"]*"', '', a.group(0))
        return a.group(0)
    return re.sub(r'<attr\b[^>]*/>', attr, m.group(0))


def swap(v):
    if v >> 24 == 0x7f and (v >> 16) & 0xff in (A, B):
        return (v & 0xff00ffff) | ((A + B - ((v >> 16) & 0xff)) << 16)
    return v


def ref(buf, off):
    struct.pack_into('<I', buf, off, swap(struct.unpack_from('<I', buf, off)[0]))


def value(buf, off):
    if buf[off + 3] in (0x01, 0x02, 0x07, 0x08):
        ref(buf, off + 4)


def chunks(buf, pos, end):
    while pos < end:
        typ, hsz, size = struct.unpack_from('<HHI', buf, pos)
        yield pos, typ, hsz, size
        pos += size


def table(buf):
    for pkg, typ, hsz, size in chunks(buf, struct.unpack_from('<H', buf, 2)[0], len(buf)):
        if typ != 0x0200 or struct.unpack_from('<I', buf, pkg + 8)[0] != 0x7f:
            continue
        pool = pkg + struct.unpack_from('<I', buf, pkg + 268)[0]
        offsets = pool + struct.unpack_from('<H', buf, pool + 2)[0]
        a, b = struct.unpack_from('<I', buf, offsets + 4 * (A - 1))[0], struct.unpack_from('<I', buf, offsets + 4 * (B - 1))[0]
        struct.pack_into('<I', buf, offsets + 4 * (A - 1), b)
        struct.pack_into('<I', buf, offsets + 4 * (B - 1), a)
        struct.pack_into('<I', buf, pool + 16, struct.unpack_from('<I', buf, pool + 16)[0] & ~1)
        for pos, ctyp, chsz, csz in chunks(buf, pkg + hsz, pkg + size):
            if ctyp in (0x0201, 0x0202) and buf[pos + 8] in (A, B):
                buf[pos + 8] = A + B - buf[pos + 8]
            if ctyp != 0x0201:
                continue
            count, start = struct.unpack_from('<II', buf, pos + 12)
            for i in range(count):
                off = struct.unpack_from('<I', buf, pos + chsz + 4 * i)[0]
                if off == 0xffffffff:
                    continue
                e = pos + start + off
                esize, flags = struct.unpack_from('<HH', buf, e)
                if flags & 1:
                    ref(buf, e + 8)
                    for k in range(struct.unpack_from('<I', buf, e + 12)[0]):
                        ref(buf, e + esize + 12 * k)
                        value(buf, e + esize + 12 * k + 4)
                else:
                    value(buf, e + esize)


def xml(buf):
    for pos, typ, hsz, size in chunks(buf, 8, len(buf)):
        if typ == 0x0180:
            for off in range(pos + hsz, pos + size, 4):
                ref(buf, off)
        elif typ == 0x0102:
            ext = pos + hsz
            start, asize, count = struct.unpack_from('<HHH', buf, ext + 8)
            for k in range(count):
                value(buf, ext + start + asize * k + 12)
        elif typ == 0x0104:
            value(buf, pos + hsz + 4)


def swap_apk(apk, rdir):
    with zipfile.ZipFile(apk) as z:
        items = [(i, z.read(i.filename)) for i in z.infolist()]
    with zipfile.ZipFile(apk + '.tmp', 'w') as z:
        for info, data in items:
            buf = bytearray(data)
            if info.filename == 'resources.arsc':
                table(buf)
            elif info.filename.endswith('.xml') and data[:4] == b'\x03\x00\x08\x00':
                xml(buf)
            z.writestr(info, bytes(buf))
    os.replace(apk + '.tmp', apk)
    literal = re.compile(r'0x7f0([%d%d])([0-9a-f]{4})' % (A, B))
    for root, _, files in os.walk(rdir):
        for f in files:
            p = os.path.join(root, f)
            s = open(p).read()
            open(p, 'w').write(literal.sub(lambda m: '0x7f0%d%s' % (A + B - int(m.group(1)), m.group(2)), s))


if __name__ == '__main__':
    if sys.argv[1] == 'res':
        fix_res(sys.argv[2])
    else:
        swap_apk(sys.argv[2], sys.argv[3])
