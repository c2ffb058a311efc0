-- Sample full-text database (assets/fts.zip -> fts.db), FTS5 as SearchQueryBuilder reads it:
-- column 0 the name (highlight), column 1 "definition" (snippet, "definition:" filter), and _id
-- joined to dict.dictionary. build_assets.py inserts one row per article, the definition as
-- plain text.
PRAGMA user_version = 12;
CREATE VIRTUAL TABLE fts USING fts5(Name, definition, _id UNINDEXED);
