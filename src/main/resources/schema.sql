-- The data model: a table per domain, named after its trigger class, and a column per field.
-- A domain whose trigger extends another's is stored in its own table and its parents' tables,
-- rows sharing one ID (KatCtenar in DLists and Kategorie, CisloPeriodika in Titul and
-- CisloPeriodika); a table that several domains share names the domain in CLASSNAME. The work
-- records (RecordEntity and its heirs) carry the record columns in their own tables.
-- Where a reference points and which column links a table field: schema.properties.

-- basic
CREATE TABLE Config (ID INT PRIMARY KEY, parName VARCHAR(200), parValue VARCHAR(4000), parPozn VARCHAR(4000));
CREATE TABLE RecInfo (ID INT PRIMARY KEY, prefix VARCHAR(50), agenda VARCHAR(200), serieName VARCHAR(100));
CREATE TABLE RecordGraveyard (ID INT PRIMARY KEY, uzivatel VARCHAR(100), datum TIMESTAMP, agenda VARCHAR(200),
  recordId INT, memorial VARCHAR(20000));
CREATE TABLE Import (ID INT PRIMARY KEY, idCislo VARCHAR(50), zalDate TIMESTAMP, zalUser VARCHAR(100), ediDate TIMESTAMP, ediUser VARCHAR(100),
  finDate TIMESTAMP, finUser VARCHAR(100), stavRec VARCHAR(50), poznRec VARCHAR(1000), stavPozn VARCHAR(1000),
  securityOwner VARCHAR(100),
  log VARCHAR(20000), fileName VARCHAR(500));
CREATE TABLE Soubor (ID INT PRIMARY KEY, idCislo VARCHAR(50), zalDate TIMESTAMP, zalUser VARCHAR(100), ediDate TIMESTAMP, ediUser VARCHAR(100),
  finDate TIMESTAMP, finUser VARCHAR(100), stavRec VARCHAR(50), poznRec VARCHAR(1000), stavPozn VARCHAR(1000),
  securityOwner VARCHAR(100),
  nazev VARCHAR(500), typ VARCHAR(200), velikost VARCHAR(20), bSoubor BLOB, popis VARCHAR(2000), rozmer VARCHAR(20),
  poradi INT);
CREATE TABLE UsersAdministration (ID INT PRIMARY KEY, login VARCHAR(100), name VARCHAR(100), surname VARCHAR(100),
  email VARCHAR(200), zarazeniUser VARCHAR(100), isActive BOOLEAN);
CREATE TABLE DLists (ID INT PRIMARY KEY, CLASSNAME VARCHAR(200), value VARCHAR(200), cz VARCHAR(200), en VARCHAR(200),
  de VARCHAR(200), fr VARCHAR(200), poznamka VARCHAR(2000), use BOOLEAN, poradi INT);

-- lend
CREATE TABLE Kategorie (ID INT PRIMARY KEY, skupina VARCHAR(100), pocetDni INT, vaha INT);
CREATE TABLE Ulozeni (ID INT PRIMARY KEY, ulozeni VARCHAR(100), rKatCtenarUl INT);
CREATE TABLE Ctenar (ID INT PRIMARY KEY, idCislo VARCHAR(50), zalDate TIMESTAMP, zalUser VARCHAR(100), ediDate TIMESTAMP, ediUser VARCHAR(100),
  finDate TIMESTAMP, finUser VARCHAR(100), stavRec VARCHAR(50), poznRec VARCHAR(1000), stavPozn VARCHAR(1000),
  securityOwner VARCHAR(100),
  jmeno VARCHAR(100), prijmeni VARCHAR(100), akTitulPred VARCHAR(50), akTitulZa VARCHAR(50), rKatCtenar INT,
  lendCtenar VARCHAR(100), hrisnik BOOLEAN DEFAULT FALSE, cKatCtenar VARCHAR(100), zakazVypujcek BOOLEAN DEFAULT FALSE,
  dluh NUMERIC(12, 2), osobniCislo VARCHAR(50), email VARCHAR(200), mfa VARCHAR(100), pocetAkVypujcek INT,
  prefJazyk VARCHAR(10));
CREATE TABLE Vypujcka (ID INT PRIMARY KEY, idCislo VARCHAR(50), zalDate TIMESTAMP, zalUser VARCHAR(100), ediDate TIMESTAMP, ediUser VARCHAR(100),
  finDate TIMESTAMP, finUser VARCHAR(100), stavRec VARCHAR(50), poznRec VARCHAR(1000), stavPozn VARCHAR(1000),
  securityOwner VARCHAR(100),
  rCtenar INT, rExemplar INT, terminVraceni TIMESTAMP, datumVraceni TIMESTAMP, pocetProdlouzeni INT,
  stavVypujcky VARCHAR(50), wizard BOOLEAN, rCtenarVy INT);
CREATE TABLE Rezervace (ID INT PRIMARY KEY, idCislo VARCHAR(50), zalDate TIMESTAMP, zalUser VARCHAR(100), ediDate TIMESTAMP, ediUser VARCHAR(100),
  finDate TIMESTAMP, finUser VARCHAR(100), stavRec VARCHAR(50), poznRec VARCHAR(1000), stavPozn VARCHAR(1000),
  securityOwner VARCHAR(100),
  rCtenar INT, rTitul INT, terminSplneni TIMESTAMP, datumSplneni TIMESTAMP, stavRezervace VARCHAR(50));

-- doc
CREATE TABLE Titul (ID INT PRIMARY KEY, CLASSNAME VARCHAR(200), idCislo VARCHAR(50), zalDate TIMESTAMP, zalUser VARCHAR(100), ediDate TIMESTAMP, ediUser VARCHAR(100),
  finDate TIMESTAMP, finUser VARCHAR(100), stavRec VARCHAR(50), poznRec VARCHAR(1000), stavPozn VARCHAR(1000),
  securityOwner VARCHAR(100),
  hlNazev VARCHAR(1000), rInsVydavatel INT, listTematika VARCHAR(100), rokVyd VARCHAR(20), mistoVyd VARCHAR(200),
  lendTitul VARCHAR(100), pocetStran INT, vyskaVcm NUMERIC(8, 2), importCSV VARCHAR(4000), plnyText VARCHAR(20000));
CREATE TABLE Exemplar (ID INT PRIMARY KEY, idCislo VARCHAR(50), zalDate TIMESTAMP, zalUser VARCHAR(100), ediDate TIMESTAMP, ediUser VARCHAR(100),
  finDate TIMESTAMP, finUser VARCHAR(100), stavRec VARCHAR(50), poznRec VARCHAR(1000), stavPozn VARCHAR(1000),
  securityOwner VARCHAR(100),
  signatura VARCHAR(100), carKod VARCHAR(50), rTitul INT, lendExemplar VARCHAR(100), rKatExemplar INT,
  ulozeni VARCHAR(100), cenaKc NUMERIC(12, 2), cKatExemplar VARCHAR(100), privazek VARCHAR(200), obdobi VARCHAR(100),
  prirCislo NUMERIC(20));
CREATE TABLE Autor (ID INT PRIMARY KEY, idCislo VARCHAR(50), zalDate TIMESTAMP, zalUser VARCHAR(100), ediDate TIMESTAMP, ediUser VARCHAR(100),
  finDate TIMESTAMP, finUser VARCHAR(100), stavRec VARCHAR(50), poznRec VARCHAR(1000), stavPozn VARCHAR(1000),
  securityOwner VARCHAR(100),
  jmeno VARCHAR(100), prijmeni VARCHAR(100), akTitulPred VARCHAR(50), akTitulZ VARCHAR(50));
CREATE TABLE Inst (ID INT PRIMARY KEY, idCislo VARCHAR(50), zalDate TIMESTAMP, zalUser VARCHAR(100), ediDate TIMESTAMP, ediUser VARCHAR(100),
  finDate TIMESTAMP, finUser VARCHAR(100), stavRec VARCHAR(50), poznRec VARCHAR(1000), stavPozn VARCHAR(1000),
  securityOwner VARCHAR(100),
  nazevInst VARCHAR(500));
CREATE TABLE InsVydavatel (ID INT PRIMARY KEY, idCislo VARCHAR(50), zalDate TIMESTAMP, zalUser VARCHAR(100), ediDate TIMESTAMP, ediUser VARCHAR(100),
  finDate TIMESTAMP, finUser VARCHAR(100), stavRec VARCHAR(50), poznRec VARCHAR(1000), stavPozn VARCHAR(1000),
  securityOwner VARCHAR(100),
  nazevInst VARCHAR(500));
CREATE TABLE Privazek (ID INT PRIMARY KEY, rExemplar INT, rTitul INT, poradi INT, poznamka VARCHAR(2000));
CREATE TABLE XTiAutor (ID INT PRIMARY KEY, rAutor INT, roleAutor VARCHAR(100), rTitul INT);
CREATE TABLE XTiInst (ID INT PRIMARY KEY, rInst INT, roleInst VARCHAR(100), rTitul INT);

-- serial
CREATE TABLE CisloPeriodika (ID INT PRIMARY KEY, cislo VARCHAR(50), rocnik VARCHAR(50), rok VARCHAR(10),
  podnazev VARCHAR(500), rPeriodikum INT);
CREATE TABLE Periodikum (ID INT PRIMARY KEY, idCislo VARCHAR(50), zalDate TIMESTAMP, zalUser VARCHAR(100), ediDate TIMESTAMP, ediUser VARCHAR(100),
  finDate TIMESTAMP, finUser VARCHAR(100), stavRec VARCHAR(50), poznRec VARCHAR(1000), stavPozn VARCHAR(1000),
  securityOwner VARCHAR(100),
  hlNazev VARCHAR(1000), listTematika VARCHAR(100), listZeme VARCHAR(100), mistoVyd VARCHAR(200),
  periodicita VARCHAR(100), listJazyk VARCHAR(100), issn VARCHAR(20));
CREATE TABLE Predplatne (ID INT PRIMARY KEY, idCislo VARCHAR(50), zalDate TIMESTAMP, zalUser VARCHAR(100), ediDate TIMESTAMP, ediUser VARCHAR(100),
  finDate TIMESTAMP, finUser VARCHAR(100), stavRec VARCHAR(50), poznRec VARCHAR(1000), stavPozn VARCHAR(1000),
  securityOwner VARCHAR(100),
  cena NUMERIC(12, 2), obdobi VARCHAR(100), zaplaceno BOOLEAN, datumZaplaceni TIMESTAMP, rPeriodikum INT);

-- part
CREATE TABLE Adresa (ID INT PRIMARY KEY, typ VARCHAR(100), ulice VARCHAR(200), cisPop VARCHAR(20), mesto VARCHAR(200),
  psc VARCHAR(20), listZeme VARCHAR(100), rCtenar INT);
CREATE TABLE Kontakt (ID INT PRIMARY KEY, typ VARCHAR(100), hodnota VARCHAR(200), rCtenar INT);
CREATE TABLE CISBN (ID INT PRIMARY KEY, typ VARCHAR(100), rTitul INT);
CREATE TABLE CJazyk (ID INT PRIMARY KEY, typ VARCHAR(100), listJazyk VARCHAR(100), rTitul INT);
CREATE TABLE CZeme (ID INT PRIMARY KEY, typ VARCHAR(100), rTitul INT);
CREATE TABLE CFyz (ID INT PRIMARY KEY, rTitul INT);
CREATE TABLE CNazev (ID INT PRIMARY KEY, rTitul INT);
CREATE TABLE CKlicSlovo (ID INT PRIMARY KEY, klicSlovo VARCHAR(200), rTitul INT);
CREATE TABLE CRoleUser (ID INT PRIMARY KEY, CRoleUser VARCHAR(100), rUser INT);
CREATE TABLE CsecurityBF (ID INT PRIMARY KEY, CsecurityBF VARCHAR(100), rUser INT);
