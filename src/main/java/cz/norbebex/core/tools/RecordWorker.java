package cz.norbebex.core.tools;

import com.amaio.plaant.sync.Record;
import com.amaio.plaant.sync.SimpleField;
import com.amaio.plaant.sync.UniqueKey;

import cz.norbebex.core.caches.CacheCoreSetting;
import cz.norbebex.core.constants.CcoreVypujcka;
import cz.norbebex.core.constants.ConstVypujcniModul;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static helpers for reading and writing fields of a Record. Only setZWizarda needs an instance.
 */
public class RecordWorker
	implements CcoreVypujcka, ConstVypujcniModul {
	  /**
	   *  Nastaví pole wizard na zadanou hodnotu, pokud ho záznam obsahuje
	   *  @param rec : Record na který se právì pracuje
	   *  @param trueFalse : nastavovaná hodnota
	   */
	  public void setZWizarda(Record rec, boolean trueFalse) {
	    // A record without a wizard field is left unchanged, and the skip is only logged at fine
	    // level.
	    if (rec.hasField("wizard")) {
	      rec.getSimpleField("wizard").setValue(trueFalse);
	      ReliefLogger.fine("setZWizarda : Pole: wizard, nastaveno na Hodnotu: " + trueFalse);
	    }
	    else {
	      ReliefLogger.fine("setZWizarda : Záznam neobsahoval pole: wizard");
	    }
	  }

	  /**
	   * Funkce získá ID recordu z textové podoby klíèe (èást za dvojteèkou do první mezery)
	   * @param key : UniqueKey z něhož chceme ID
	   * @return String
	   */
	  public static String getRecordID(UniqueKey key) {
	    // Takes the text after the first colon up to the first space, so key text "X:42 abc" gives
	    // "42". Without a colon, indexOf returns -1 and the whole text is kept. Without a space,
	    // the whole remainder is returned.
	    String id = key.toString();
	    id = id.substring(id.indexOf(":") + 1);
	    if (id.contains(" ")) {
	      return id.substring(0, id.indexOf(" "));
	    }
	    return id;
	  }

	  // Pomocné metody

	  /** 
	   * Metoda získá z èíselného pole jeho obsah nebo pokud je pole NULL tak získá default hodnotu 0
	   * 
	   * @param rec : Record na kterém pracuju
	   * @param fieldName : Název Fieldu na kterém pracuju
	   * @return int : Hodnota pole
	   */
	  public static int getIntField(Record rec,
	                                String fieldName) {
	    return getIntField(rec, fieldName, 0);
	  }

	  /** 
	   * Metoda získá z èíselného pole jeho obsah nebo pokud je pole NULL tak získá zadanou default hodnotu
	   * 
	   * @param rec : Record na kterém pracuju
	   * @param fieldName : Název Fieldu na kterém pracuju
	   * @param ifNull : Hodnota pole, pokud je pole NULL
	   * @return int : Hodnota pole
	   */
	  public static int getIntField(Record rec,
	                                String fieldName,
	                                int ifNull) {
	    Object hodnota = null;

	    hodnota = rec.getSimpleField(fieldName).getValue();
	    // Only a null value is replaced by ifNull. A non-null value must be an Integer, or the
	    // cast throws ClassCastException.
	    if (hodnota == null)
	      return ifNull;
	    return ( (Integer) hodnota).intValue();
	  }

	  //Funkce getLendX z the Records objektu
	  public static String getLendCtenar(Record rec) {
	    return getLend(rec, "lendCtenar");
	  }

	  public static String getLendExemplar(Record rec) {
	    return getLend(rec, "lendExemplar");
	  }

	  public static String getLendTitul(Record rec) {
	    return getLend(rec, "lendTitul");
	  }

	  /**
	   * A null record yields null, and so does a null field value. A non-null value must be a
	   * String for the cast to succeed.
	   */
	  public static String getLend(Record rec, String lend) {
	    Object hodnota = null;

	    if (rec != null) {
	      hodnota = rec.getSimpleField(lend).getValue();
	      if (hodnota != null) {
	        return (String) hodnota;
	      }
	    }
	    return null;
	  }

	  /**
	   *  Složí hodnoty polí vyjmenovaných v nastavení (oddìleny støedníkem, reference zapsány jako pole.podpole)
	   *  a výsledek uloží do zadaného lend pole
	   */
	  public static void setLend(Record rec,
	                             String lendName, // nastavovaný Lend label
	                             String coreSetingsLendFieldName, // Jméno nastavení, kde jsou hledané parametry pro setLend
	                             boolean ifOneNullSoAllNull) { // Pokud je nìkterá hodnota prázdná, nastaví se lend na null
	    // Concatenates the values of the fields named in the setting, in setting order and without
	    // separators. For example, the setting "a;ref.b" with a = "X" and b = "7" on the
	    // referenced record gives "X7".
	    Vector<Object> vValuesUI = new Vector<Object> (0, 1);
	    String nazevZdrojovehoPoleUNI = CacheCoreSetting.getCoreSetting(coreSetingsLendFieldName);
	    String finalIdentificator = "";

	    // A missing or empty setting does not throw. It clears the lend field and logs at severe
	    // level.
	    if (nazevZdrojovehoPoleUNI == null || nazevZdrojovehoPoleUNI.equalsIgnoreCase("")) {
	      ReliefLogger.severe(
	          "Nebyl nalezen parametr v ReliefCoreSettings, nebo parametr nemel zadane zadne hodnoty: "
	          + coreSetingsLendFieldName);
	      rec.getSimpleField(lendName).setValue(null);
	    }
	    else {
	      // nazevZdrojovehoPole - jméno pole daného zdrojového Recordu
	      Vector<String> vPartsOfCoreSettings = parseString(nazevZdrojovehoPoleUNI, ";");

	      for (int i = 0; i < vPartsOfCoreSettings.size(); i++) {
	        // A dotted entry names a reference field first and then a field of the referenced
	        // record. Any part after a second dot is ignored. An unset reference contributes null.
	        if (vPartsOfCoreSettings.get(i).contains(".")) {
	          Vector<String> vTempPathToValue = parseString(vPartsOfCoreSettings.get(i), ".");
	          if (rec.getReferencedField(vTempPathToValue.get(0)).getReferencedRecord() == null) {
	            vValuesUI.add(null);
	          }
	          else {
	            vValuesUI.add(rec.getReferencedField(vTempPathToValue.get(0)).getReferencedRecord().
	                getSimpleField(vTempPathToValue.get(1)).getValue());
	          }
	        }
	        else {
	          vValuesUI.add(rec.getSimpleField(vPartsOfCoreSettings.get(i)).getValue());
	        }
	      }

	      for (int i = 0; i < vValuesUI.size(); i++) {
	        // With ifOneNullSoAllNull set, the first empty or null value clears the field and
	        // returns before anything else is written.
	        if ( "".equals(vValuesUI.get(i)) || (vValuesUI.get(i)) == null) {
	          if (ifOneNullSoAllNull) {
	            rec.getSimpleField(lendName).setValue(null);
	            return;
	          }
	        }
	        // An empty value adds nothing.
	        finalIdentificator = finalIdentificator + (vValuesUI.get(i) == null ? "" : vValuesUI.get(i));
	      }
	      // An empty result, for example when every part is "", clears the field instead of
	      // storing an empty string.
	      if (finalIdentificator.length() == 0) {
	        rec.getSimpleField(lendName).setValue(null);
	      }
	      else {
	        rec.getSimpleField(lendName).setValue(finalIdentificator);
	      }
	      return;
	    }
	  }

	  /**
	   * Splits on the literal separator, not a regular expression. "a;b;;c" with ";" gives [a, b,
	   * "", c]. The result always has at least one element, and an input without the separator
	   * gives a single-element vector.
	   */
	  public static Vector<String> parseString(String value, String parseString) {
	    Vector<String> vExit = new Vector<String> (0, 1);
	    while (value.contains(parseString)) {
	      vExit.add(value.substring(0, value.indexOf(parseString)));
	      value = value.substring(value.indexOf(parseString) + parseString.length());
	    }
	    vExit.add(value);
	    return vExit;
	  }

	  /**
	   * Funkce, která získá jednoduché polo a jeho hodnotu pøevede na String
	   * @param pole : Jednoduchý field
	   * @return String : hodnota pole jako text, nebo null pro prázdné pole
	   */
	  public static String getSimpleFieldToString(SimpleField pole) {
	    // The lookup is by exact runtime class name, so a subclass is not found under its parent
	    // class's entry.
	    Hashtable<String, Integer> types = new Hashtable<String, Integer> ();
	    Object value = pole.getValue();

	    if (value == null)
	      return null;

	    // Pøiøazení názvù tøíd k vìtvím switche
	    types.put(String.class.getName(), 0);
	    types.put(Integer.class.getName(), 1);
	    types.put(Double.class.getName(), 2);
	    types.put(Number.class.getName(), 3);
	    types.put(BigDecimal.class.getName(), 4);
	    types.put(Date.class.getName(), 5);
	    types.put(Boolean.class.getName(), 6);
	    switch (types.getOrDefault(value.getClass().getName(), -1)) {
	      case 0:
	        return (String) value;
	      case 1:
	        return ( (Integer) value).toString();
	      case 2:
	        return ( (Double) value).toString();
	      case 3:
	        return ( (Number) value).doubleValue() + "";
	      case 4:
	        return ( (BigDecimal) value).toString();
	      case 5:
	        return ( (Date) value).toString();
	      case 6:
	        // Booleans are rendered as "1" and "0", not "true" and "false".
	        if ( ( (Boolean) value).booleanValue()) {
	          return "1";
	        }
	        else {
	          return "0";
	        }
	      default:
	        //Jsem mimo rozsah
	        return null;
	    }
	  }
	}
