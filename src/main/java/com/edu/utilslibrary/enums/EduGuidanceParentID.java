package com.edu.utilslibrary.enums;

/**
 * Level-2 nodes of the education-guidance class tree (EduClassinfoBean rows) whose level-3
 * children become the tabs of a guidance section. Each node has the id of its section in
 * EduGuidanceType.
 */
public enum EduGuidanceParentID {
    SpecialTraining(1),
    PsychologicalCounselling(2),
    College(3),
    Application(7),
    FamliyGuidance(8),
    TeacherTraining(9);

    private final int id;

    EduGuidanceParentID(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
