// Stand-in for the application server that hosts this code, which cannot be had here: a query of
// the record store, run as SQL on the H2 database with its values as parameters.
package host;

import com.amaio.plaant.desk.QueryException;
import com.amaio.plaant.metadata.Column;
import com.amaio.plaant.metadata.Filter;
import com.amaio.plaant.metadata.FilterRule;
import com.amaio.plaant.metadata.Metadata;
import com.amaio.plaant.metadata.Sort;
import com.amaio.plaant.metadata.SortRule;

import host.DataModel.DomainDef;
import host.DataModel.FieldDef;
import host.DataModel.Kind;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The records of a domain that a filter, an SQL condition (applied as written) and merged metadata
 * all let through, ordered by one field. A dotted field such as rExemplar.rTitul.lendTitul follows
 * references.
 */
final class Query implements Metadata
{
    final DomainDef domain;
    private final String where;
    private Filter filter;
    private Sort sort;
    private final List<Query> merged = new ArrayList<Query>();

    Query(DomainDef domain, String where)
    {
        this.domain = domain;
        this.where = where;
    }

    public void setFilter(Filter filter)
    {
        this.filter = filter;
    }

    public void setSort(Sort sort)
    {
        this.sort = sort;
    }

    public void merge(Metadata other)
    {
        merged.add((Query) other);
    }

    List<Integer> ids(Context ctx) throws QueryException
    {
        Sql sql = new Sql(ctx.host.model, domain);
        List<String> conditions = new ArrayList<String>();
        if (domain.ownRowsOnly)
        {
            conditions.add("d0.CLASSNAME = ?");
            sql.params.add(domain.name);
        }
        String own = conditions(sql);
        if (!own.isEmpty())
        {
            conditions.add(own);
        }
        String order = order(sql);
        String text = "SELECT d0.ID FROM " + domain.view() + " d0" + sql.joins
                + (conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions)) + " ORDER BY " + order + "d0.ID";
        List<Integer> ids = new ArrayList<Integer>();
        try (Connection con = ctx.host.connect())
        {
            PreparedStatement ps = con.prepareStatement(text);
            for (int i = 0; i < sql.params.size(); i++)
            {
                ps.setObject(i + 1, sql.params.get(i));
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                ids.add(rs.getInt(1));
            }
        }
        catch (SQLException exc)
        {
            throw new QueryException(exc.getMessage());
        }
        return ids;
    }

    private String conditions(Sql sql) throws QueryException
    {
        List<String> parts = new ArrayList<String>();
        if (where != null && !where.trim().isEmpty())
        {
            parts.add("(" + where + ")");
        }
        if (filter != null && !filter.getRules().isEmpty())
        {
            StringBuilder rules = new StringBuilder("(");
            for (FilterRule rule : filter.getRules())
            {
                if (rules.length() > 1)
                {
                    rules.append(rule.getConnector() == FilterRule.OR ? " OR " : " AND ");
                }
                rules.append("(".repeat(Math.max(0, rule.getOpenBrackets())));
                rules.append(condition(sql, rule));
                rules.append(")".repeat(Math.max(0, rule.getCloseBrackets())));
            }
            parts.add(rules.append(')').toString());
        }
        for (Query other : merged)
        {
            String condition = other.conditions(sql);
            if (!condition.isEmpty())
            {
                parts.add("(" + condition + ")");
            }
        }
        return String.join(" AND ", parts);
    }

    private static String condition(Sql sql, FilterRule rule) throws QueryException
    {
        String column = sql.column(rule.getColumn());
        Object value = rule.getValue();
        switch (rule.getComparison())
        {
            case FilterRule.EQUALS:
                if (value == null)
                {
                    return column + " IS NULL";
                }
                sql.params.add(value);
                return column + " = ?";
            case FilterRule.IS_EMPTY:
                return column + " IS NULL";
            case FilterRule.IS_NOT_EMPTY:
                return column + " IS NOT NULL";
            case FilterRule.IN_LIST:
                Collection<?> list = (Collection<?>) value;
                if (list.isEmpty())
                {
                    return "1 = 0";
                }
                sql.params.addAll(list);
                return column + " IN (" + "?, ".repeat(list.size() - 1) + "?)";
            default:
                throw new QueryException("Unknown comparison " + rule.getComparison());
        }
    }

    private String order(Sql sql) throws QueryException
    {
        if (sort != null && !sort.getRules().isEmpty())
        {
            SortRule rule = sort.getRules().get(0);
            return sql.column(rule.getColumn()) + (rule.isDescending() ? " DESC, " : ", ");
        }
        for (Query other : merged)
        {
            String order = other.order(sql);
            if (!order.isEmpty())
            {
                return order;
            }
        }
        return "";
    }

    /** The joins a query needs to follow references, and its parameters in order. */
    private static final class Sql
    {
        private final DataModel model;
        private final DomainDef root;
        private final Map<String, String> aliases = new HashMap<String, String>();
        final StringBuilder joins = new StringBuilder();
        final List<Object> params = new ArrayList<Object>();

        Sql(DataModel model, DomainDef root)
        {
            this.model = model;
            this.root = root;
        }

        String column(Column column) throws QueryException
        {
            String path = column.getDbField() != null ? column.getDbField().getName() : column.getColumnName();
            String[] steps = path.split("\\.");
            DomainDef domain = root;
            String alias = "d0";
            for (int i = 0; i < steps.length; i++)
            {
                FieldDef field = domain.field(steps[i]);
                if (field == null || field.kind == Kind.TABLE || i < steps.length - 1 && field.kind != Kind.REFERENCE)
                {
                    throw new QueryException("No field " + path + " in " + root.name);
                }
                if (i == steps.length - 1)
                {
                    return alias + ".\"" + field.name + "\"";
                }
                String prefix = String.join(".", Arrays.copyOf(steps, i + 1));
                String next = aliases.get(prefix);
                domain = model.domain(field.target);
                if (next == null)
                {
                    next = "d" + (aliases.size() + 1);
                    aliases.put(prefix, next);
                    joins.append(" LEFT JOIN ").append(domain.view()).append(' ').append(next)
                            .append(" ON ").append(next).append(".ID = ").append(alias).append(".\"").append(field.name).append('"');
                }
                alias = next;
            }
            throw new QueryException("No field in " + root.name);
        }
    }
}
