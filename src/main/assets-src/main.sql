-- Sample main database (assets/base.zip -> base.db). Built by build_assets.py.
-- Ref / KwRef pack a text slice of a blocks row: block << 48 | start << 24 | end
-- (character offsets into the UTF-8 decoded Content). build_assets.py fills them in from the
-- {{ref:...}} markers below, so the SQL keeps readable article text.
PRAGMA user_version = 12;

CREATE TABLE dictionary (
    _id INTEGER PRIMARY KEY,
    Name TEXT NOT NULL,
    is_favorites INTEGER NOT NULL DEFAULT 0,
    Ext TEXT,
    SmallId INTEGER NOT NULL DEFAULT 0,
    Ref INTEGER NOT NULL,
    KwRef INTEGER NOT NULL,
    Url TEXT NOT NULL UNIQUE,
    CategoryId INTEGER REFERENCES categories(id)
);
CREATE TABLE blocks (_id INTEGER PRIMARY KEY, Content BLOB NOT NULL);
CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, itemId INTEGER NOT NULL);
CREATE TABLE watchLater (Id INTEGER PRIMARY KEY);
CREATE TABLE categories (id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE links (
    id INTEGER PRIMARY KEY,
    linkUrl TEXT NOT NULL UNIQUE,
    type INTEGER NOT NULL DEFAULT 0,
    abstract TEXT NOT NULL,
    mainImage TEXT NOT NULL,
    ExternalUrl TEXT NOT NULL
);

INSERT INTO categories (id, name) VALUES (1, 'Genetics');

-- Article texts: each {{...}} pair becomes one slice of block 1.
INSERT INTO dictionary (_id, Name, is_favorites, Ext, SmallId, Ref, KwRef, Url, CategoryId) VALUES
 (1, 'DNA replication', 0, 'png', 1, {{ref:dna}}, {{kw:dna}}, 'dna-replication', 1),
 (2, 'Transcription', 0, NULL, 0, {{ref:transcription}}, {{kw:transcription}}, 'transcription', 1),
 (3, 'Translation', 0, NULL, 0, {{ref:translation}}, {{kw:translation}}, 'translation', NULL),
 (4, 'Ribosome', 0, NULL, 0, {{ref:ribosome}}, {{kw:ribosome}}, 'ribosome', NULL),
 (5, 'Plasmid', 0, NULL, 0, {{ref:plasmid}}, {{kw:plasmid}}, 'plasmid', NULL);

INSERT INTO links (id, linkUrl, type, abstract, mainImage, ExternalUrl) VALUES
 (1, 'crispr-cas9', 0, 'CRISPR-Cas9 is a genome editing tool adapted from a bacterial immune system.',
  'en/thumbnails/1_small.png', 'x-data://crispr-cas9');

INSERT INTO watchLater (Id) VALUES (1);
INSERT INTO history (itemId) VALUES (1);
