/*
 * Keeps an on-disk Lucene index of API entries and searches it, using the IK analyzer for both
 * indexing and query parsing so tokens on both sides match. Spring injects the config and index
 * paths, then afterPropertiesSet runs init, which opens the directory, loads the analyzer
 * dictionary and opens one IndexWriter kept for the object's life. addDocument upserts one entry
 * by id and commits, and searchDocument opens a fresh reader from that writer on every call and
 * ranks active entries. init must run before the other methods, and close ends the writer, after
 * which neither adding nor searching works.
 */
package com.mirario.institute.developer.center.bff.portal.domain.lucene;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.StringField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.wltea.analyzer.cfg.Configuration;
import org.wltea.analyzer.cfg.IKConfiguration;
import org.wltea.analyzer.dic.Dictionary;
import org.wltea.analyzer.lucene.IKAnalyzer;

public class ApiLuceneSearchEngine implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(ApiLuceneSearchEngine.class);
    
    /**
     * Both paths come from lucene.dir.path with a fixed suffix appended. The field initializers
     * apply only when the object is built outside Spring, as main does.
     */
    @Value("${lucene.dir.path:/Users/developer/c/work/git/institute/developer-center/repo/developer-center-bff/developer-center-bff/etc/lucene}/ik-analyzer/config")
    private String configPath = "/Users/developer/c/work/git/institute/developer-center/repo/developer-center-bff/developer-center-bff/etc/lucene/ik-analyzer/config";
    
    @Value("${lucene.dir.path:/Users/developer/c/work/git/institute/developer-center/repo/developer-center-bff/developer-center-bff/etc/lucene}/index/api")
    private String indexPath = "/Users/developer/c/work/git/institute/developer-center/repo/developer-center-bff/developer-center-bff/etc/lucene/index/api";
    
    private Directory indexDir;
    private IndexWriter indexWriter;
    /**
     * Replaced on each searchDocument call so that every search sees the writer's latest changes.
     */
    private IndexSearcher indexSearcher;
    private Analyzer analyzer;
    
    /**
     * The dictionary is initialised from the same configuration before the analyzer is built. The
     * writer is configured with that analyzer, which the query parsers in searchDocument reuse.
     */
    private void init() throws Exception {
        this.indexDir = FSDirectory.open(Paths.get(indexPath));
        Configuration cfg = new IKConfiguration(configPath);
        Dictionary.initial(cfg);
        this.analyzer = new IKAnalyzer(cfg);
        IndexWriterConfig config = new IndexWriterConfig(analyzer);
        // Opening the writer takes the directory's write lock, so a second writer on the same
        // index path fails until close is called.
        this.indexWriter = new IndexWriter(indexDir, config);
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        init();
    }
    
    /**
     * Assembles a Lucene document from the ApiDocument's field objects and writes it, replacing
     * any document with the same id; adding id def twice leaves one document. Returns the document
     * that was written.
     */
    public Document addDocument(ApiDocument apiDocument) throws IOException {
        Document doc = new Document();
        doc.add(apiDocument.getId());
        doc.add(apiDocument.getUseStatus());
        doc.add(apiDocument.getOperationId());
        doc.add(apiDocument.getSummary());
        doc.add(apiDocument.getDescription());
        doc.add(apiDocument.getServiceId());
        doc.add(apiDocument.getServiceName());
        doc.add(apiDocument.getApiVersion());
        doc.add(apiDocument.getScope());
        doc.add(apiDocument.getScopeDesc());
        // Each tag and field entry is added as its own value under the shared name, so a query on
        // any one of them can match.
        for (StringField tagField : apiDocument.getTags()) {
            doc.add(tagField);
        }
        for (StringField fieldField : apiDocument.getFields()) {
            doc.add(fieldField);
        }
        log.debug("addDocument doc: {}", doc.toString());
        String id = apiDocument.getId().stringValue();
        indexWriter.updateDocument(new Term("id", id), doc); // indexWriter.deleteDocuments & indexWriter.addDocument
        // Committing on every call makes each entry durable at once, at the cost of one commit per
        // document.
        indexWriter.commit();
        return doc;
    }

    /**
     * Returns at most topN stored documents whose useStatus matches "true" and whose id is not in
     * idsNot, best score first. Because the query has a MUST clause, every SHOULD clause is
     * optional. Matching summary, service, scope, operation, tag or field terms only raises a
     * document's rank and never filters it out. idsNot must be non-null; tags and fields may be
     * null.
     */
    public Document[] searchDocument(
            List<String> idsNot,
            
            String summary,
            String description,
            String serviceName,
            String scopeDesc,
            
            String serviceId,
            String scope,
            
            String operationId,
            String[] tags,
            String[] fields,
            
            int topN) throws Exception {
        // A reader opened from the writer also sees changes that have not been committed yet.
        indexSearcher = new IndexSearcher(DirectoryReader.open(indexWriter));
        
        QueryParser parserId = new QueryParser("id", analyzer);
        QueryParser parserUseStatus = new QueryParser("useStatus", analyzer);
        QueryParser parserSummary = new QueryParser("summary", analyzer);
        QueryParser parserDescription = new QueryParser("description", analyzer);
        QueryParser parserServiceName = new QueryParser("serviceName", analyzer);
        QueryParser parserScopeDesc = new QueryParser("scopeDesc", analyzer);
        QueryParser parserServiceId = new QueryParser("serviceId", analyzer);
        QueryParser parserScope = new QueryParser("scope", analyzer);
        QueryParser parserOperationId = new QueryParser("operationId", analyzer);
        QueryParser parserTags = new QueryParser("tags", analyzer);
        QueryParser parserFields = new QueryParser("fields", analyzer);
        
        BooleanQuery.Builder builder = new BooleanQuery.Builder();
        // Each excluded id is parsed through the analyzer without escaping. To exclude a stored
        // single-token id, the value must come through query syntax and analysis unchanged.
        for (String idNot : idsNot) {
            Query queryId = parserId.parse(idNot);
            builder.add(queryId, BooleanClause.Occur.MUST_NOT);
        }
        // This is the only required clause. useStatus is one unanalysed token, so the parsed query
        // must equal the stored text exactly, and entries stored with "false" never appear.
        Query queryUseStatus = parserUseStatus.parse("true");
        builder.add(queryUseStatus, BooleanClause.Occur.MUST);
        
        // Free-text inputs are escaped, so characters such as parentheses, slashes and colons
        // count as text rather than query syntax, as in the fields value main passes.
        if (StringUtils.isNotBlank(summary)) {
            Query querySummary = parserSummary.parse(QueryParser.escape(summary));
            builder.add(querySummary, BooleanClause.Occur.SHOULD);
        }
        if (StringUtils.isNotBlank(description)) {
            Query queryDescription = parserDescription.parse(QueryParser.escape(description));
            builder.add(queryDescription, BooleanClause.Occur.SHOULD);
        }
        // serviceName, serviceId and scope get a clause without any blank check, unlike the
        // optional inputs around them.
        Query queryServiceName = parserServiceName.parse(QueryParser.escape(serviceName));
        builder.add(queryServiceName, BooleanClause.Occur.SHOULD);
        if (StringUtils.isNotBlank(scopeDesc)) {
            Query queryScopeDesc = parserScopeDesc.parse(QueryParser.escape(scopeDesc));
            builder.add(queryScopeDesc, BooleanClause.Occur.SHOULD);
        }
        
        // serviceId, scope and operationId are parsed unescaped, so query syntax in them is
        // interpreted. A colon in scope reads as a field prefix, while indexed scopes hold
        // underscores in its place.
        Query queryServiceId = parserServiceId.parse(serviceId);
        builder.add(queryServiceId, BooleanClause.Occur.SHOULD);
        Query queryScope = parserScope.parse(scope);
        builder.add(queryScope, BooleanClause.Occur.SHOULD);
        
        if (StringUtils.isNotBlank(operationId)) {
            Query queryOperationId = parserOperationId.parse(operationId);
            builder.add(queryOperationId, BooleanClause.Occur.SHOULD);
        }
        // A null tags or fields array adds no clauses. Blank entries are skipped, just as
        // ApiDocument drops them at index time.
        if (tags != null) {
            for (String tag : tags) {
                if (!StringUtils.isBlank(tag)) {
                    Query queryTag = parserTags.parse(QueryParser.escape(tag));
                    builder.add(queryTag, BooleanClause.Occur.SHOULD);
                }
            }
        }
        if (fields != null) {
            for (String field : fields) {
                if (!StringUtils.isBlank(field)) {
                    Query queryField = parserFields.parse(QueryParser.escape(field));
                    builder.add(queryField, BooleanClause.Occur.SHOULD);
                }
            }
        }
        
        BooleanQuery booleanQuery = builder.build();
        // scoreDocs holds the best hits, at most topN. The result array has exactly that length,
        // so it is empty when nothing qualifies.
        ScoreDoc[] scoreDocs = indexSearcher.search(booleanQuery, topN).scoreDocs;
        Document[] docs = new Document[scoreDocs.length];
        int i = 0;
        for (ScoreDoc scoreDoc : scoreDocs) {
            log.debug("searchDocument scoreDoc: {}", scoreDoc.toString());
            // Loads the stored fields, and since ApiDocument stores every field, each returned
            // document carries all indexed values.
            Document doc = indexSearcher.doc(scoreDoc.doc);
            log.debug("searchDocument doc: {}", doc.toString());
            docs[i] = doc;
            i++;
        }
        return docs;
    }
    
    /**
     * Must be the last call: once the writer is closed, addDocument and searchDocument both fail
     * because they use it.
     */
    public void close() throws IOException {
        indexWriter.close();
    }

    /**
     * Runs the engine outside Spring. The field initializers supply the paths, and init is called
     * directly in place of afterPropertiesSet.
     */
    public static void main(String[] args) throws Exception {
        ApiLuceneSearchEngine engine = new ApiLuceneSearchEngine();
        engine.init();
        engine.addDocument(new ApiDocument("abc", "false", "opid1", "Hello lucene. 欢迎世界", "", "", "", "", "scope_v1_world", "", 
                new String[] {"taga","tagb"}, new String[] {"ID","国籍/地区码"} ));
        engine.addDocument(new ApiDocument("def", "true", "opid2", "Lucene is fun. Lucene 很有趣", "", "", "", "", "scope_v2_world", "", 
                new String[] {"taga","tagd"}, new String[] {"ID","code"} ));
        // Entry abc is excluded by id and is also stored with useStatus false, so def is the only
        // document this search can return.
        Document[] docs = engine.searchDocument(Arrays.asList("abc"), "世界", "世界", "世界", "世界", // 文本检索
                "sid", "scope_v2_hello", // (必选)
                "opid2", new String[] {"tagd"}, new String[] {"国籍/地区码（）()"}, // (可选)
                6); // topN
        for (Document doc : docs) {
            System.out.println(doc.toString());
        }
        engine.close();
    }
}
