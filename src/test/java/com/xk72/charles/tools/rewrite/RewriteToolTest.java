/*
 * Tests the rewrite tool's settings panel and its update of the proxy's listeners, export and
 * import of sets as XML, deep cloning of sets, location and host matching, and the dialog callback
 * that puts a rule back into a set panel. The static helpers set, rule and event build active
 * sets, active request-matching rules and bare GET events, and RewriteFilterTest imports them too.
 */
package com.xk72.charles.tools.rewrite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xk72.charles.CharlesContext;
import com.xk72.charles.config.LocationPattern;
import com.xk72.proxy.HttpHeader;
import com.xk72.proxy.ProxyEvent;
import com.xk72.proxy.rukR.FHeZ;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RewriteToolTest {

	/**
	 * A null host leaves the set with no location patterns, which matchLocation treats as matching
	 * any event.
	 */
	static RewriteSet set(String name, String host, RewriteRule... rules) {
		RewriteSet set = new RewriteSet();
		set.setName(name);
		set.setActive(true);
		if (host != null) {
			LocationPattern pattern = new LocationPattern();
			pattern.setHost(host);
			set.getHosts().getLocationPatterns().add(pattern);
		}
		set.getRules().addAll(List.of(rules));
		return set;
	}

	/**
	 * Each rule built here is active and matches requests; callers change the direction or regex
	 * mode afterwards.
	 */
	static RewriteRule rule(int type, String matchHeader, String matchValue, String newHeader, String newValue) {
		RewriteRule rule = new RewriteRule();
		rule.setRuleType(type);
		rule.setActive(true);
		rule.setMatchRequest(true);
		rule.setMatchHeader(matchHeader);
		rule.setMatchValue(matchValue);
		rule.setNewHeader(newHeader);
		rule.setNewValue(newValue);
		return rule;
	}

	static ProxyEvent event(String url) {
		// The event starts with a GET / header and its URL is set separately, so the two can
		// differ.
		ProxyEvent event = new ProxyEvent(null, new HttpHeader("GET / HTTP/1.1"));
		event.setRequestURL(url);
		return event;
	}

	@Test
	void settingsPanelSavesAndUpdateSwapsTheFilter() throws Exception {
		FHeZ proxy = new FHeZ();
		CharlesContext.getInstance().setProxy(proxy);
		RewriteTool tool = new RewriteTool();
		RewriteConfiguration config = (RewriteConfiguration) tool.getConfiguration();
		config.setSets(new ArrayList<>(List.of(set("one", null, rule(1, "", "", "X-Added", "1")))));
		config.setToolEnabled(false);

		// The panel works on its own copies, so table edits reach the configuration only when save
		// succeeds.
		RewriteToolSettingsPanel panel = (RewriteToolSettingsPanel) tool.getSettingsPanel();
		// As the check after save shows, nWIv(true) turns the tool on.
		panel.enablePanel.nWIv(true);
		panel.enablePanel.setDebugging(true);
		// newRow makes a set named Untitled Set, which is appended after the existing one.
		panel.setsTableModel.addRow(panel.setsTableModel.newRow());
		panel.setsTableModel.getSetAt(0).setName("renamed");
		assertEquals("one", config.getSets().get(0).getName(), "edits stay in the panel until saved");
		assertTrue(panel.save());

		assertTrue(config.isToolEnabled());
		assertTrue(config.isDebugging());
		assertEquals(List.of("renamed", "Untitled Set"), config.getSets().stream().map(RewriteSet::getName).toList());
		tool.update();
		ProxyEvent event = event("http://host/");
		proxy.getListeners().receivedRequestHeader(event);
		// One X-Added value shows that update placed the filter in the listener list once.
		assertEquals(1, event.getRequestHeader().getAll("X-Added").length, "the filter is among the listeners once");

		// Turning the tool off and updating again removes the filter, so no header is added.
		config.setToolEnabled(false);
		tool.update();
		event = event("http://host/");
		proxy.getListeners().receivedRequestHeader(event);
		assertNull(event.getRequestHeader().get("X-Added"));
	}

	@Test
	void exportThenImport(@TempDir Path dir) throws Exception {
		RewriteTool tool = new RewriteTool();
		RewriteRule rule = rule(2, "Server", "(.*)", "", "x $1");
		rule.setRegex(true);
		File file = dir.resolve("sets.xml").toFile();
		// The second set has no hosts and no rules, which checks that empty lists survive the
		// round trip.
		assertTrue(tool.saveSets(new RewriteSet[] { set("a", "*.example.com", rule), set("b", null) }, file));

		RewriteSet[] sets = tool.loadSets(file);
		assertEquals(2, sets.length);
		assertEquals("a", sets[0].getName());
		assertEquals("*.example.com", sets[0].getHosts().getLocationPatterns().get(0).getHost());
		RewriteRule loaded = sets[0].getRules().get(0);
		// All fields are joined into one string, so a single failure shows every field that did
		// not round-trip.
		assertEquals("2 Server (.*) x $1 true", loaded.getRuleType() + " " + loaded.getMatchHeader() + " "
			+ loaded.getMatchValue() + " " + loaded.getNewValue() + " " + loaded.isRegex());
		assertTrue(sets[1].getRules().isEmpty());

		// A file that is not a sets file makes loadSets return null instead of throwing.
		Files.writeString(file.toPath(), "not a sets file");
		assertNull(tool.loadSets(file));
	}

	@Test
	void deepCloneSharesNothing() {
		RewriteSet set = set("a", "host", rule(1, "", "", "X", "1"));
		// Changes to the clone's rule, host pattern and rule list must leave the original as it
		// was, while fields such as the name are carried over.
		RewriteSet clone = set.deepClone();
		clone.getRules().get(0).setNewValue("2");
		clone.getHosts().getLocationPatterns().get(0).setHost("other");
		clone.getRules().add(new RewriteRule());
		assertEquals("1", set.getRules().get(0).getNewValue());
		assertEquals("host", set.getHosts().getLocationPatterns().get(0).getHost());
		assertEquals(1, set.getRules().size());
		assertEquals("a", clone.getName());
	}

	@Test
	void matchLocationAndHost() {
		// A set with no hosts matches any location.
		assertTrue(set("any", null).matchLocation(event("http://anything/x")));
		RewriteSet set = set("s", "*.example.com");
		LocationPattern pattern = set.getHosts().getLocationPatterns().get(0);
		pattern.setPort("80");
		pattern.setPath("/api/*");
		// Port 80 matches a URL with no port, since http defaults to 80.
		assertTrue(set.matchLocation(event("http://www.example.com/api/v1")));
		assertFalse(set.matchLocation(event("http://www.example.com/web")));
		// matchHost checks host and port but not path, so /web passes here although matchLocation
		// rejected it.
		assertTrue(set.matchHost(event("http://www.example.com/web")));
		assertFalse(set.matchHost(event("http://www.example.com:8080/api/v1")));
		assertFalse(set.matchHost(event("http://example.org/api/v1")));
	}

	@Test
	void ruleDialogAppendsNewRulesAndRefreshesEdited() {
		RewriteSet set = set("s", null, rule(1, "", "", "X", "1"));
		RewriteSetPanel panel = new RewriteSetPanel(set);
		// Holds the first row index of the last table change event.
		int[] updated = new int[1];
		panel.rulesTableModel.addTableModelListener(e -> updated[0] = e.getFirstRow());

		RewriteRule edited = set.getRules().get(0);
		RewriteRulePanel rulePanel = new RewriteRulePanel();
		rulePanel.setRule(edited);
		// The rule is saved in its panel before the dialog callback runs.
		assertTrue(rulePanel.save());
		// Index 0 updates that row in place: the rule count stays at 1 and the change event names
		// row 0.
		new NBnp(panel, 0, edited).stateChanged(null);
		assertEquals(1, set.getRules().size());
		assertEquals(0, updated[0]);

		// Index -1 appends the rule, so it lands at row 1 and the event names row 1.
		new NBnp(panel, -1, rule(3, "Server", "", "", "")).stateChanged(null);
		assertEquals(2, set.getRules().size());
		assertEquals(1, updated[0]);
		// Column 2 holds the rule's summary; a type 3 rule on Server reads Remove Server.
		assertEquals("Remove Server", panel.rulesTableModel.getValueAt(1, 2));
	}

}
