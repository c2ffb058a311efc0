#!/usr/bin/env python3
"""Builds the bundled sample data in src/main/assets from the SQL and texts beside this script.

  base.zip                      entry base.db: main database (main.sql + articles.txt)
  fts.zip                       entry fts.db: FTS5 full-text database (fts.sql + articles.txt)
  m/en/thumbnails/1_small.png.bin  thumbnail of item 1 (SmallId 1, Ext png), XOR-ed with the
                                package name bytes as EncryptedFileContainer/XorInputStream read it
  categories/1.webp             image of category 1 (needs cwebp; kept as committed otherwise)
and the plain copy of the thumbnail that the image server's stand-in serves:
  stubs/imageserver/buckets260/en/thumbnails/1_small.png

Run: python3 src/main/assets-src/build_assets.py
"""
import os, re, sqlite3, struct, subprocess, tempfile, zipfile, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
ASSETS = os.path.join(HERE, '..', 'assets')
PACKAGE = 'com.soft24hours.encyclopedia.molecular.biology.free.offline'
BLOCK_ID = 1


def read_articles():
    articles, key, part = {}, None, None
    for line in open(os.path.join(HERE, 'articles.txt'), encoding='utf-8'):
        line = line.rstrip('\n')
        if line.startswith('#') or not line:
            continue
        if line.startswith('== '):
            key, part = line[3:].strip(), 'html'
            articles[key] = {'html': '', 'kw': ''}
        elif line.startswith('-- keywords'):
            part = 'kw'
        else:
            articles[key][part] += line
    return articles


def utf16_len(s):
    # Java String offsets count UTF-16 units
    return len(s.encode('utf-16-le')) // 2


def build_block(articles):
    """One block holds every article and keyword text; returns (content, {marker: ref})."""
    content, refs = '', {}
    for key, a in articles.items():
        for kind, text in (('ref', a['html']), ('kw', a['kw'])):
            start = utf16_len(content)
            content += text
            refs['%s:%s' % (kind, key)] = (BLOCK_ID << 48) | (start << 24) | utf16_len(content)
    return content, refs


def write_zip(db_path, zip_path, entry):
    if os.path.exists(zip_path):
        os.remove(zip_path)
    # ZipFile.write on a seekable file puts the sizes in the local header (FtsUnzipCollector
    # divides by ZipEntry.size while streaming).
    with zipfile.ZipFile(zip_path, 'w', zipfile.ZIP_DEFLATED) as z:
        z.write(db_path, entry)


def build_main(tmp, articles):
    content, refs = build_block(articles)
    sql = open(os.path.join(HERE, 'main.sql'), encoding='utf-8').read()
    sql = re.sub(r'\{\{(\w+:\w+)\}\}', lambda m: str(refs[m.group(1)]), sql)
    path = os.path.join(tmp, 'base.db')
    con = sqlite3.connect(path)
    con.executescript(sql)
    con.execute('INSERT INTO blocks (_id, Content) VALUES (?, ?)', (BLOCK_ID, content.encode('utf-8')))
    con.commit()
    con.execute('VACUUM')
    con.close()
    write_zip(path, os.path.join(ASSETS, 'base.zip'), 'base.db')


def build_fts(tmp, articles):
    path = os.path.join(tmp, 'fts.db')
    con = sqlite3.connect(path)
    con.executescript(open(os.path.join(HERE, 'fts.sql'), encoding='utf-8').read())
    names = dict(re.findall(r"\((\d+), '([^']*)'", open(os.path.join(HERE, 'main.sql')).read().split('INSERT INTO dictionary')[1].split(';')[0]))
    urls = re.findall(r"\((\d+), '[^']*', \d+, [^,]+, \d+, \{\{ref:(\w+)\}\}", open(os.path.join(HERE, 'main.sql')).read())
    for item_id, key in urls:
        text = re.sub(r'<[^>]+>', ' ', articles[key]['html'])
        text = re.sub(r'\s+', ' ', text).strip()
        con.execute('INSERT INTO fts (Name, definition, _id) VALUES (?, ?, ?)', (names[item_id], text, int(item_id)))
    con.commit()
    con.execute('VACUUM')
    con.close()
    write_zip(path, os.path.join(ASSETS, 'fts.zip'), 'fts.db')


def png(width, height, rgb):
    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + struct.pack('>I', zlib.crc32(tag + data) & 0xffffffff)
    raw = b''.join(b'\x00' + b''.join(bytes(rgb(x, y)) for x in range(width)) for y in range(height))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0)) +
            chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def thumbnail():
    # a blue/green gradient with a white diagonal: small, but recognisable when decoded
    return png(64, 64, lambda x, y: (255, 255, 255) if abs(x - y) < 3 else (30 + 3 * x, 120 + 2 * y, 200))


def build_images(tmp):
    data = thumbnail()
    key = PACKAGE.encode('utf-8')
    out = os.path.join(ASSETS, 'm', 'en', 'thumbnails')
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, '1_small.png.bin'), 'wb') as f:
        f.write(bytes(b ^ key[i % len(key)] for i, b in enumerate(data)))
    plain = os.path.join(HERE, '..', '..', '..', 'stubs', 'imageserver', 'buckets260', 'en', 'thumbnails')
    os.makedirs(plain, exist_ok=True)
    with open(os.path.join(plain, '1_small.png'), 'wb') as f:
        f.write(data)
    src = os.path.join(tmp, 'category.png')
    with open(src, 'wb') as f:
        f.write(png(96, 96, lambda x, y: (67, 160, 71) if (x // 12 + y // 12) % 2 else (129, 199, 132)))
    os.makedirs(os.path.join(ASSETS, 'categories'), exist_ok=True)
    try:
        subprocess.run(['cwebp', '-quiet', '-lossless', src, '-o', os.path.join(ASSETS, 'categories', '1.webp')], check=True)
    except (OSError, subprocess.CalledProcessError):
        print('cwebp not available: categories/1.webp left as committed')


if __name__ == '__main__':
    articles = read_articles()
    with tempfile.TemporaryDirectory() as tmp:
        build_main(tmp, articles)
        build_fts(tmp, articles)
        build_images(tmp)
    print('assets written to', os.path.normpath(ASSETS))
