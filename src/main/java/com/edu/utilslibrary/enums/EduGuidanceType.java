package com.edu.utilslibrary.enums;

/**
 * Education-guidance sections. The id is the one the server uses for the section (home icon id
 * and guidance classify id); the name is its title.
 */
public enum EduGuidanceType {
    SpecialTraining(1, "专项培训"),
    PsychologicalCounselling(2, "心理辅导"),
    College(3, "志愿填报"),
    EduConsulting(4, "升学规划"),
    CheckGradeAndRegister(5, "测评加点"),
    CareerPlanning(6, "生涯规划"),
    AbroadApply(7, "出国申请"),
    FamliyGuidance(8, "家庭指导"),
    TeacherTraining(9, "教师培训");

    private final int id;
    private final String name;

    EduGuidanceType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
