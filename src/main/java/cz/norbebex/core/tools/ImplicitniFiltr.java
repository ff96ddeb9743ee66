/*
 * Builds new Metadata for the database object named by className, with a filter matching jmenoPole
 * equal to any of up to four values, and merges the caller's metadata into it. The values are used
 * in order, and the first null among hodnotaPole2 to hodnotaPole4 ends the list, so values after
 * it are ignored. Every branch sets the filter before merging and returns the new object, not
 * mtdOriginal. The two integer arguments of each condition open and close the surrounding bracket.
 * Example: "A", "B", null gives (jmenoPole = A OR jmenoPole = B).
 */
package cz.norbebex.core.tools;

import com.amaio.plaant.DbBrowser;
import com.amaio.plaant.businessFunctions.TriggerContext;
import com.amaio.plaant.businessFunctions.services.dbobjects.DbObjectService;
import com.amaio.plaant.dbdef.DbObject;
import com.amaio.plaant.metadata.Filter;
import com.amaio.plaant.metadata.FilterRule;
import com.amaio.plaant.metadata.Metadata;
import com.amaio.plaant.util.PlaantUtilities;

public class ImplicitniFiltr {
  /**
   * Supplies both the service lookup and the Metadata factory, so it must be set before
   * addImplFiltr01 runs.
   */
  private TriggerContext tContext = null;
  public ImplicitniFiltr(TriggerContext tc){
  tContext = tc;
  }

  public Metadata addImplFiltr01 (
      Metadata mtdOriginal, String className, String jmenoPole,
      String hodnotaPole1, String hodnotaPole2, String hodnotaPole3, String hodnotaPole4) {

    ReliefFilters flt = new ReliefFilters();
    DbBrowser browser = PlaantUtilities.getDbBrowser(null);
    Filter filtr = new Filter();		
    Metadata mtd;


    // The service resolves the class name into its DbObject, from which a fresh Metadata is
    // created for the filter.
    DbObjectService DBservice = (DbObjectService) tContext.getService(DbObjectService.class.getName());
    DbObject  dbObject = (DbObject) DBservice.execute(className);
    mtd = (Metadata) tContext.getFactory(Metadata.class).create(dbObject);

    // One value: a single condition in its own brackets.
    if(hodnotaPole2 == null)  {
      flt.addFilterUniversal(filtr, className, browser, FilterRule.AND, 1, jmenoPole, FilterRule.EQUALS, hodnotaPole1, 1);      
      mtd.setFilter(filtr);
      mtd.merge(mtdOriginal);
      return mtd;
    }
    // The closing count is 0 here, which leaves the bracket open for the OR conditions that
    // follow.
    flt.addFilterUniversal(filtr, className, browser, FilterRule.AND, 1, jmenoPole, FilterRule.EQUALS, hodnotaPole1, 0);      
    if(hodnotaPole3 == null)  {
      // Later conditions are OR-ed inside the bracket that the first condition opened.
      flt.addFilterUniversal(filtr, className, browser, FilterRule.OR, 0, jmenoPole, FilterRule.EQUALS, hodnotaPole2, 1);      
      mtd.setFilter(filtr);
      mtd.merge(mtdOriginal);
      return mtd;
    }
    // Each middle value also leaves the bracket open; only the last value present closes it, with
    // 1.
    flt.addFilterUniversal(filtr, className, browser, FilterRule.OR, 0, jmenoPole, FilterRule.EQUALS, hodnotaPole2, 0); 
    if(hodnotaPole4 == null)  {
      flt.addFilterUniversal(filtr, className, browser, FilterRule.OR, 0, jmenoPole, FilterRule.EQUALS, hodnotaPole3, 1);  
      mtd.setFilter(filtr);
      mtd.merge(mtdOriginal);
      return mtd;
    }
    flt.addFilterUniversal(filtr, className, browser, FilterRule.OR, 0, jmenoPole, FilterRule.EQUALS, hodnotaPole3, 0);      
    flt.addFilterUniversal(filtr, className, browser, FilterRule.OR, 0, jmenoPole, FilterRule.EQUALS, hodnotaPole4, 1); 
      mtd.setFilter(filtr);
      mtd.merge(mtdOriginal);
      return mtd;
   
  }

  
}
