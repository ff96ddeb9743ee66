package cz.norbebex.core.tools;

import com.amaio.plaant.businessFunctions.BusinessFunctionContext;
import com.amaio.plaant.businessFunctions.ValidationException;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tato trida obsahuje pomocne metody pro jednoduchou praci s daty.
 *
 *
 */
public class Utilities {

    /**
     * Metoda vraci nazev tridy objektu, ze ktereho byla volana, bez pripony Entity.
     *
     * @return Retezec, nazev tridy.
     */
    public String getClassName() {
        // getClass gives the runtime class name, package included.
        String classname = this.getClass().getName();

        ReliefLogger.severe(classname);
        // Odrizne cast nazvu od posledniho vyskytu "Entity"
        int entityIndex = classname.lastIndexOf("Entity");
        // Everything from the last "Entity" onward is dropped. Example: "a.b.OrderEntityHelper"
        // becomes "a.b.Order". A name without "Entity" is returned unchanged.
        if (entityIndex >= 0) {
            classname = classname.substring(0, entityIndex);
        }
        ReliefLogger.fine("Classname converted to : '" + classname + "'");
        return classname;
    }

    /**
     * Metoda vraci predany nazev tridy bez koncove pripony Entity.
     *
     * @param className nazev tridy
     * @return Nazev tridy bez pripony Entity
     */
    public static String getClassnameWithoutEntity(String className) {
      String entityElement = "Entity";

        // Only a trailing suffix is removed. "OrderEntity" becomes "Order", while "EntityOrder" is
        // left unchanged.
        if (className.endsWith(entityElement)) {
            return className.substring(0, className.lastIndexOf(entityElement));
        }
        return className;
    }

    /**
     * Metoda upravuje puvodni cislo (vstupni parametr) na pozadovane pocet znaku retezce (parametr) vznikleho z cisla, tak,
     * ze z leva doplni zadanym znakem.
     *
     * @param cislo puvodni cislo
     * @param pocetMist pocet znaku retezce ktere budou reprezentovat tak upravene cislo
     * @param znak znak, kterym se cislo doplnuje
     * @return upravene cislo na string s min. pozadovanym poctem znaku
     */
    public static String doplnNulyPredCislo(Object cislo, int pocetMist, String znak) {
      // cislo must not be null.
      String vysledek = cislo.toString();

        // A value that is already long enough is returned unchanged and never shortened.
        if (vysledek.length() >= pocetMist) {
            return vysledek;
        }

        // znak is prepended whole, so a padding of several characters can overshoot. Example: 42,
        // 5, "0" gives "00042", but "7", 4, "ab" gives "abab7".
        while (vysledek.length() < pocetMist) {
            vysledek = znak + vysledek;
        }
        return vysledek;
    }

    /**
     * Vraci validacni a vyjimku.
     *
     * @param context kontext BF
     * @return exception
     */
    public static ValidationException getValidationException(BusinessFunctionContext context) {
        // The created exception carries the message prefix "Validace: ".
        return (ValidationException) context.getFactory(ValidationException.class).create("Validace: ");
    }

    /**
     * Porovnava, zda-li je predavany retezec Integerem.
     *
     * @param value
     */
    public static boolean canBeStringInteger(String value) {
        try {
            // A leading sign is accepted. Null, surrounding spaces, decimals and values outside
            // the int range all give false.
            Integer.valueOf(Integer.parseInt(value));
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Get the first integer in String and return it.
     */
    public static int getFirstNumberFromString(String value) throws IllegalStateException {
        Pattern intsOnly = Pattern.compile("\\d+");
        Matcher makeMatch = intsOnly.matcher(value);
        // Without any digit, group throws IllegalStateException. Example: "ab12cd34" gives 12, and
        // "-5" gives 5 because the sign is not matched.
        makeMatch.find();
        String inputInt = makeMatch.group();
        // A digit run too long for an int throws NumberFormatException.
        return Integer.parseInt(inputInt);
    }

    public static String trimText(String value, int delka) {
        return trimText(value, delka, Boolean.FALSE);
    }

    public static String trimText(String value, int delka, boolean sign) {
        if (value == null) {
            return value;
        }

        if (value.length() <= delka) {
            return value;
        }

        // With sign set, the result is delka characters plus "...". Example: "abcdef", 3 gives
        // "abc...".
        if (sign) {
            return value.substring(0, delka) + "...";
        } else {
            return value.substring(0, delka);
        }
    }

    /**
     * Orezava prebytecne znaky mezery z textu
     *
     * @param text Vstupni text
     * @param typ Typ vysledne operace - 1 = mezery z leva, 2 mezery z prava, 3 z leva I z prava
     * @return Oreznuty text
     */
    public static String orezMezery(String text, int typ) {
        return orezString(text, " ", typ);
    }

    /**
     * Orezava prebytecne znaky z textu
     *
     * @param text Vstupni text
     * @param cutMe Text, ktery na orez hledame
     * @param typ Typ vysledne operace - 1 = z leva, 2 z prava, 3 z leva I z prava
     * @return Oreznuty text
     */
    public static String orezString(String text, String cutMe, int typ) {
      String vysledek = text;
        // A typ other than 1, 2 or 3 returns the text unchanged. Example: "  x " with typ 3 gives
        // "x".
        if (typ == 1 || typ == 3) {
            while (!cutMe.isEmpty() && vysledek.startsWith(cutMe)) {
                vysledek = vysledek.substring(cutMe.length());
            }
        }
        if (typ == 2 || typ == 3) {
            while (!cutMe.isEmpty() && vysledek.endsWith(cutMe)) {
                vysledek = vysledek.substring(0, vysledek.length() - cutMe.length());
            }
        }
        return vysledek;
    }

    /**
     * Metoda rozpise string uzivatelsky formatovanymi daty do seznamu.
     *
     * @param value String s hodnotou
     * @param separator
     * @param deleteLast
     * @return seznam vsech hodnot
     */
    public static List<String> getListFromFormatedString(String value,
            String separator, boolean deleteLast) {
        List<String> exit = new LinkedList<>();
        // split treats separator as a regular expression and drops trailing empty strings.
        // Example: "a;b;" with ";" yields [a, b] before deleteLast removes b.
        String[] parsedValues = value.split(separator);
        exit.addAll(Arrays.asList(parsedValues));
        if (deleteLast) {
            exit.remove(exit.size() - 1);
        }
      return exit;
    }

    /**
     * Vraci true, jestlize maji seznamy alespon jeden spolecny prvek.
     *
     * @param l1
     * @param l2
     */
    public static boolean compareLists(List<String> l1, List<String> l2) {
        // Membership uses equals. An empty l1 always gives false.
        for (int i = 0; i < l1.size(); i++) {
            if (l2.contains(l1.get(i))) {
                return true;
            }
        }
        return false;
    }
}
