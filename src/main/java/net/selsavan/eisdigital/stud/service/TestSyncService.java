/*
 * Writes a downloaded test package into the local tables, clears them again, and assembles the
 * finish-test payload from what is stored. Besides the test rows, it records each question's
 * subject id as a form-config entry under the onlineTest form, which
 * TestStartService.findSubjectIdByQuestion reads back and deleteTestData removes. open() opens the
 * base connection and every DAO built in the constructor.
 */
package net.selsavan.eisdigital.stud.service;

import android.content.Context;
import android.util.Log;

import com.selsavan.cloud.base.hib.InstFormConfigDomain;
import com.selsavan.mobile.domain.FinishTestDto;
import com.selsavan.mobile.domain.TestQuestionDataRest;
import com.selsavan.onlinetest.hib.Otquestion;
import com.selsavan.onlinetest.hib.Ottestcatdisplay;
import com.selsavan.onlinetest.hib.Ottestconfig;
import com.selsavan.onlinetest.hib.Ottestquestion;
import com.selsavan.onlinetest.hib.Ottestquestionresult;
import com.selsavan.onlinetest.hib.Ottestresult;

import java.util.List;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.dao.InstFormConfigDao;
import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.stud.dao.OtQuestionDao;
import net.selsavan.eisdigital.stud.dao.OttestCatDisplayDao;
import net.selsavan.eisdigital.stud.dao.OttestConfigDao;
import net.selsavan.eisdigital.stud.dao.OttestDao;
import net.selsavan.eisdigital.stud.dao.OttestQuestionDao;
import net.selsavan.eisdigital.stud.dao.OttestQuestionResultDao;
import net.selsavan.eisdigital.stud.dao.OttestResultDao;

public class TestSyncService extends BaseService {

    /**
     * Tag for the error log written when saving fails.
     */
    private final String LOG_TAG = "EISDig_TestSyncService";

    Context context;

    private OttestDao ottestDao;
    private OtQuestionDao otQuestionDao;
    private OttestQuestionDao ottestQuestionDao;
    private OttestConfigDao ottestConfigDao;
    private OttestResultDao ottestResultDao;
    private OttestQuestionResultDao ottestQuestionResultDao;
    private OttestCatDisplayDao ottestCatDisplayDao;
    private InstFormConfigDao instFormConfigDao;

    public TestSyncService(Context context) {
        super(context);
        this.context = context;
        this.initServices();
    }

    private void initServices() {
        ottestDao = new OttestDao(context);
        otQuestionDao = new OtQuestionDao(context);
        ottestQuestionDao = new OttestQuestionDao(context);
        ottestConfigDao = new OttestConfigDao(context);
        ottestResultDao = new OttestResultDao(context);
        ottestQuestionResultDao = new OttestQuestionResultDao(context);
        ottestCatDisplayDao = new OttestCatDisplayDao(context);
        instFormConfigDao = new InstFormConfigDao(context);
    }

    @Override
    public void open(){
        super.open();
        ottestDao.open();
        otQuestionDao.open();
        ottestQuestionDao.open();
        ottestConfigDao.open();
        ottestResultDao.open();
        ottestQuestionResultDao.open();
        ottestCatDisplayDao.open();
        instFormConfigDao.open();
    }

    /**
     * Saves the test, questions, test-question links, question results and category displays, then
     * the config and the result; null or empty lists are skipped. Any failure is logged and
     * rethrown wrapped in a RuntimeException.
     */
    public void saveTestData(TestQuestionDataRest rest){
        try {
            ottestDao.save(rest.getOttest());
            if (rest.getOtQuestions() != null && rest.getOtQuestions().size() > 0) {
                for (Otquestion ques : rest.getOtQuestions()) {
                    otQuestionDao.save(ques);

                    //InstFormConfig save request
                    if(rest.getOttestConfig().getCategoryWiseDisplay()!=null
                            && rest.getOttestConfig().getCategoryWiseDisplay()==(byte)1
                            && ques.getOttopic()!=null
                            && ques.getOttopic().getOtsubject()!=null){
                        // The subject mapping is written only when category-wise display is 1 and
                        // the question has a topic with a subject; getOttestConfig() must be
                        // non-null once there are questions.
                        Integer otSubjectId = ques.getOttopic().getOtsubject().getOtSubjectId();

                        InstFormConfigDomain instFormConfigDomainExistObj =
                                instFormConfigDao.findByFormAndProperty(
                                        "onlineTest",
                                        "otQuestion"+ques.getOtQuestionId(),
                                        LoginActivity.INST_ID);
                        // An existing mapping for the same question and institute is kept as is,
                        // so saving a package again neither duplicates nor overwrites it; question
                        // 42 with subject 7 stores otQuestion42 with value 7.
                        if(instFormConfigDomainExistObj==null){
                            InstFormConfigDomain instFormConfigDomain = new InstFormConfigDomain();
                            instFormConfigDomain.setFormName("onlineTest");
                            instFormConfigDomain.setPropName("otQuestion"+ques.getOtQuestionId());
                            instFormConfigDomain.setPropValue(otSubjectId+"");
                            instFormConfigDomain.setInstituteId(LoginActivity.INST_ID);
                            instFormConfigDao.save(instFormConfigDomain);
                        }
                    }
                }
            }
            if (rest.getOttestQuestions() != null && rest.getOttestQuestions().size() > 0) {
                for (Ottestquestion tq : rest.getOttestQuestions()) {
                    ottestQuestionDao.save(tq);
                }
            }
            if (rest.getOttestQuestionResults() != null && rest.getOttestQuestionResults().size() > 0) {
                for (Ottestquestionresult tqr : rest.getOttestQuestionResults()) {
                    ottestQuestionResultDao.save(tqr);
                }
            }
            if (rest.getOttestCatDisplays() != null && rest.getOttestCatDisplays().size() > 0) {
                for (Ottestcatdisplay tcd : rest.getOttestCatDisplays()) {
                    ottestCatDisplayDao.save(tcd);
                }
            }
            ottestConfigDao.save(rest.getOttestConfig());
            ottestResultDao.save(rest.getOttestResult());
        }catch (Exception e){
            e.printStackTrace();
            Log.e(LOG_TAG, "ERROR in save test Data to local DB: "+e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Empties every test table and removes only this institute's onlineTest form-config rows,
     * which include the question-to-subject mappings.
     */
    public void deleteTestData(){
        ottestDao.deleteAll();
        otQuestionDao.deleteAll();
        ottestQuestionDao.deleteAll();
        ottestConfigDao.deleteAll();
        ottestResultDao.deleteAll();
        ottestQuestionResultDao.deleteAll();
        ottestCatDisplayDao.deleteAll();
        instFormConfigDao.deleteByForm("onlineTest", LoginActivity.INST_ID);
    }
    /**
     * Uses the last result and last config in findAll order, like the getters in TestStartService;
     * with no config row, the config id and question count stay unset.
     */
    public FinishTestDto getFinishTestDto(){
        FinishTestDto dto = new FinishTestDto();
        List<Ottestresult> ottestResultList = ottestResultDao.findAll();
        if(ottestResultList!=null && ottestResultList.size()>0){
            dto.setOttestResult(ottestResultList.get(ottestResultList.size()-1));
        }
        List<Ottestquestionresult> ottestquestionresultList = ottestQuestionResultDao.findAll();
        dto.setOttestQuestionResultList(ottestquestionresultList);
        List<Ottestconfig> ottestConfigs = ottestConfigDao.findAll();
        if(ottestConfigs!=null && ottestConfigs.size()>0){
            Ottestconfig ottestconfig = ottestConfigs.get(ottestConfigs.size()-1);
            dto.setOttestConfigId(ottestconfig.getOttestConfigId());
            // A non-zero question limit sets the count; otherwise it is the number of stored
            // question results, so no limit and 25 rows gives 25.
            if(ottestconfig.getQuestionLimit()!=null && ottestconfig.getQuestionLimit()!=0){
                dto.setNoOfQue(ottestconfig.getQuestionLimit());
            }else{
                if(ottestquestionresultList!=null) {
                    dto.setNoOfQue(ottestquestionresultList.size());
                }
            }
        }
        return dto;
    }

}
